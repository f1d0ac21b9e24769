/*
 * Saves and loads the single player's state across three tables. users holds one row of counters,
 * flags and a comma-separated boats list; staff_members holds unlocked item names; elements_seen
 * holds recipe names. upgrade builds and extends these tables by schema version and seeds the
 * starting row and default recipes. saveAll writes all three tables and load reads them back into
 * a PlayerData. The tableName field is shared state: it changes whenever a create method runs, so
 * getTableName reports whichever table was created last.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.BoatType;
import com.vallalix.android.tapzoo.game.BoatTypeRegistry;
import com.vallalix.android.tapzoo.game.GameEvent;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Provides specific database behaviors for storing players.
 * 
 */
public class UserPersister extends TablePersister {
	/**
	 * Returned by getTableName. It keeps its initial text until createUsersTable,
	 * createStaffMembersTable or createElementsSeenTable assigns a table name.
	 */
	private String tableName = "<set me in player persister before use>";

	public UserPersister(SQLiteOpenHelper dbHelper) {
		super(dbHelper);
	}

	/**
	 * Parse the string of boat types into an enumerable collection of boats
	 * 
	 * @param boatsList
	 *            a comma delimited list of boat type names
	 */
	private Collection<BoatType> parseBoats(String boatsList) {
		Collection<BoatType> boatTypes = new ArrayList<BoatType>();
		// A null or empty column, as stored for a player with no boats, yields an empty
		// collection.
		if (boatsList == null || boatsList.length() == 0) {
			return boatTypes;
		}

		// Each comma-separated piece is looked up in the registry, and names it returns null for
		// are dropped. For example, 'X,Y' with only X known gives one BoatType.
		Iterable<String> boats = Splitter.on(",").split(boatsList);
		for (String boat : boats) {
			BoatType bt = BoatTypeRegistry.getInstance().getBoatType(boat, true);
			if (bt != null) {
				boatTypes.add(bt);
			}
		}
		return boatTypes;
	}

	private void createUsersTable(SQLiteDatabase db) {
		List<FieldInfo> fields = new ArrayList<FieldInfo>();
		fields.add(new FieldInfo("coins", ColumnType.LONG, "NULL", true));
		fields.add(new FieldInfo("offer_coins", ColumnType.LONG, "NULL", true));
		fields.add(new FieldInfo("username", ColumnType.VARCHAR255, "NULL", true));
		fields.add(new FieldInfo("experience", ColumnType.LONG, "NULL", true));
		fields.add(new FieldInfo("stars", ColumnType.LONG, "NULL", true));
		fields.add(new FieldInfo("offer_stars", ColumnType.LONG, "NULL", true));
		// Adds one INT column per GameEvent, named by getLowerName and defaulting to 0. The
		// remaining columns come from the ALTER TABLE cases in upgrade.
		for (GameEvent event : GameEvent.values()) {
			fields.add(new FieldInfo(event.getLowerName(), ColumnType.INT, "0", false));
		}
		// Assigned before createTable, so getTableName answers 'users' from here until another
		// create method runs.
		tableName = "users";
		createTable(db, fields);
	}

	private void createStaffMembersTable(SQLiteDatabase db) {
		List<FieldInfo> fields = new ArrayList<FieldInfo>();
		fields
				.add(new FieldInfo("staff_member_name", ColumnType.VARCHAR255, "NULL", true));
		tableName = "staff_members";
		createTable(db, fields);
	}
	
	private void createElementsSeenTable(SQLiteDatabase db) {
		List<FieldInfo> fields = new ArrayList<FieldInfo>();
		fields.add(new FieldInfo("elements_seen", ColumnType.VARCHAR255, "NULL", true));
		tableName = "elements_seen";
		createTable(db, fields);
	}

	private void saveStaffMembers(PlayerData user) {
		try {
			getDatabase().beginTransaction();
			// The delete and the reinserts run in one transaction. If an insert throws,
			// endTransaction runs without setTransactionSuccessful, the work is rolled back and
			// the previous names remain.
			getDatabase().execSQL("delete from staff_members");

			for (String staffMember: user.getUnlockedItemNames()) {
				ContentValues cv = new ContentValues();
				cv.put("staff_member_name", staffMember);
				getDatabase().insert("staff_members", null, cv);
			}
			getDatabase().setTransactionSuccessful();
		} finally {
			getDatabase().endTransaction();
		}
	}
	
	private void saveElementsSeen(PlayerData user) {
		try {
			getDatabase().beginTransaction();
			// Same replace-all pattern as saveStaffMembers, applied to recipe names.
			getDatabase().execSQL("delete from elements_seen");

			for (String elementType : user.getRecipeNames()) {
				ContentValues cv = new ContentValues();
				cv.put("elements_seen", elementType);
				getDatabase().insert("elements_seen", null, cv);
			}
			getDatabase().setTransactionSuccessful();
		} finally {
			getDatabase().endTransaction();
		}
	}

	private void saveUser(PlayerData user) {
		ContentValues cv = new ContentValues();

		// These column names must match the ones loadUser reads. Several columns hold getters with
		// other names: getStreakDays goes to login_count, getSessionCount to trash_pickup_count
		// and getBonusCapacity to sale_offer_count.
		cv.put("coins", user.getCoins());
		cv.put("offer_coins", user.getLastTotalCoins());
		cv.put("experience", user.getExperience());
		cv.put("stars", user.getStars());
		cv.put("offer_stars", user.getLastTotalStars());

		cv.put("login_count", user.getStreakDays());
		cv.put("first_login", user.getStartDateMillis());
		// getLastVisitDate must not return null, or this throws NullPointerException.
		cv.put("last_login", user.getLastVisitDate().getTime());
		// Boolean values are bound as 1 or 0, which loadUser turns back into booleans with != 0.
		cv.put("tapjoy_second_day_comeback_notified", user.isRetentionAwarded());
		cv.put("trash_pickup_count", user.getSessionCount());
		cv.put("has_clicked_achievements_button", user.hasSeenIntro());

		cv.put("sale_offer_count", user.getBonusCapacity());
		cv.put("sale_percentage", user.getSlotCapacity());
		cv.put("battle_points", user.getPoints());
		
		// Every GameEvent column is written as true, that is 1, on each save.
		for (GameEvent event : GameEvent.values()) {
			cv.put(event.getLowerName(), true);
		}

		Collection<String> ownedItems = Lists.transform(
				user.getOwnedItems(), new NullBoatNameFunction(this));
		
		cv.put("boats", joinBoatNames(user));
		// A null where clause updates every row of users, and upgrade inserts exactly one row at
		// version 1.
		getDatabase().update("users", cv, null, null);
	}

	/**
	 * Convert the list of owned boats into a comma delimited list of boat type
	 * names. This allows us to preserve the boat types on load and convert them
	 * back into BoatTypes from their names.
	 */
	private String joinBoatNames(PlayerData user) {
		// Each owned item becomes its getName value, and the names are joined with commas. No
		// items give an empty string, which parseBoats reads back as no boats.
		Collection<String> ownedItems = CollectionUtil.transform(
				user.getOwnedItems(), new BoatNameFunction(this));
		return Joiner.on(",").join(ownedItems);

	}

	private List<String> loadStaffMembers() {
		Cursor cursor = getDatabase().query("staff_members", new String[] { "staff_member_name" },
				null, null, null, null, null, null);
		List<String> staffMemberNames = new ArrayList<String>();
		// Walks exactly getCount rows; an empty table gives a count of 0 and an empty list.
		cursor.moveToFirst();
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			staffMemberNames.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return staffMemberNames;
	}
	
	private List<String> loadElementsSeen() {
		Cursor cursor = getDatabase().query("elements_seen", new String[] { "elements_seen" },
				null, null, null, null, null, null);
		List<String> elementsSeen = new ArrayList<String>();
		cursor.moveToFirst();
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			elementsSeen.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return elementsSeen;
	}

	private PlayerData loadUser() {
		Cursor cursor = getDatabase().query("users", null, null, null, null, null, null, null);
		// Reads only the first users row and requires that one exists; upgrade case 1 inserts it.
		cursor.moveToFirst();
		long coins = cursor.getLong(cursor.getColumnIndex("coins"));
		long experience = cursor.getLong(cursor.getColumnIndex("experience"));
		long stars = cursor.getLong(cursor.getColumnIndex("stars"));
		int loginCount = cursor.getInt(cursor.getColumnIndex("login_count"));
		long lastLogin = cursor.getLong(cursor.getColumnIndex("last_login"));
		long firstLogin = cursor.getLong(cursor.getColumnIndex("first_login"));
		boolean tapjoyNotified = cursor.getLong(cursor
				.getColumnIndex("tapjoy_second_day_comeback_notified")) != 0;
		int trashCount = cursor
				.getInt(cursor.getColumnIndex("trash_pickup_count"));
		boolean clickedAchievements = cursor.getInt(cursor
				.getColumnIndex("has_clicked_achievements_button")) != 0;
		
		int saleOfferCount = cursor.getInt(cursor
						.getColumnIndex("sale_offer_count"));
		int salePercentage = cursor.getInt(cursor
						.getColumnIndex("sale_percentage"));
		// battle_points is read as an int for the constructor and again as a long for setPoints
		// below.
		int battlePoints = cursor.getInt(cursor
						.getColumnIndex("battle_points"));
		
		// Arguments are positional, so their order must follow the PlayerData constructor.
		PlayerData player = new PlayerData(coins, experience, stars, loginCount,
				lastLogin, firstLogin, tapjoyNotified, trashCount,
				clickedAchievements, saleOfferCount, salePercentage, battlePoints);
		
		player.setLastTotalCoins(cursor.getLong(cursor.getColumnIndex("offer_coins")));
		player.setLastTotalStars(cursor.getLong(cursor.getColumnIndex("offer_stars")));
		player.setPoints(cursor.getLong(cursor.getColumnIndex("battle_points")));
		Collection<BoatType> ownedBoats = parseBoats(
				cursor.getString(cursor.getColumnIndex("boats")));
		
		// add all the owned items
		for (BoatType ownedBoat : ownedBoats) {
			player.addOwnedItem(ownedBoat);
		}
		
		cursor.close();
		return player;

	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	protected void persist(Object state) {
		saveAll((PlayerData)state);
	}

	@Override
	public Object getInstance(Object key) {
		return load(key);
	}

	/**
	 * The key is not read, since there is one users row to load. The row is read first, and then
	 * the two name lists are set on the result.
	 */
	public PlayerData load(Object ignored) {

		PlayerData player = loadUser();
		player.setUnlockedItemNames(loadStaffMembers());
		player.setRecipeNames(loadElementsSeen());
		return player;

	}

	@Override
	public void upgrade(SQLiteDatabase db, int version) {
		switch (version) {
		// Version 1 creates users and staff_members and inserts the starting row: 500 coins, 5
		// stars, zero experience and offers, and 0 for every event column. The later cases add the
		// other columns that saveUser and loadUser use.
		case 1:
			createUsersTable(db);
			createStaffMembersTable(db);
			ContentValues cv = new ContentValues();
			cv.put("coins", "500");
			cv.put("offer_coins", "0");
			cv.put("username", "<none>");
			cv.put("experience", "0");
			cv.put("stars", "5");
			cv.put("offer_stars", "0");
			for (GameEvent event : GameEvent.values()) {
				cv.put(event.getLowerName(), "0");
			}
			db.insert("users", null, cv);
			break;
		// A failing ALTER here is reported and the upgrade continues; columns added before the
		// failure remain.
		case 30:
			try {
				db.execSQL("alter table users add column login_count int");
				db.execSQL("alter table users add column last_login long");
				db.execSQL("alter table users add column trash_pickup_count int");
			} catch (SQLiteException e) {
				ErrorReporter.reportThrowable(
						new ContinuableException("Got exception trying to add achievements columns to player table", e));
			}
			break;

		case 33:
			// The boats column stores the joined boat names built by joinBoatNames.
			db.execSQL("alter table users add column boats " + ColumnType.VARCHAR255);
			break;
		case 36:
			db.execSQL("alter table users add column first_login long");
			db.execSQL("alter table users add column tapjoy_second_day_comeback_notified int");
			break;

		case 41:
			db.execSQL("alter table users add column has_clicked_achievements_button int");
			break;
		case 42:
			db.execSQL("alter table users add column sale_offer_count int");
			db.execSQL("alter table users add column sale_percentage int");
			break;
		case 43: {
			db.execSQL("alter table users add column battle_points long");
			break; }
			
		// Creates elements_seen and seeds it with three starting recipe names. This also sets
		// tableName to elements_seen.
		case 54:
			createElementsSeenTable(db);

			// save default recipe names
			List<String> recipeNames = new ArrayList<String>();
			recipeNames.add("Fire");
			recipeNames.add("Earth");
			recipeNames.add("Water");
			for (String recipeName : recipeNames) {
				ContentValues cv2 = new ContentValues();
				cv2.put("elements_seen", recipeName);
				db.insert("elements_seen", null, cv2);
			}
			break;
		}

	}
	/**
	 * Each list save is its own transaction and saveUser runs outside one, so a failure in a later
	 * step leaves the earlier steps written.
	 */
	protected void saveAll(PlayerData player) {
		saveUser(player);
		saveStaffMembers(player);
		saveElementsSeen(player);
	}

	/**
	 * Registers a UserSaveListener, which calls save with this player on every player change.
	 */
	public void addChangeListener(final PlayerData player) {
		player.addListener(new UserSaveListener(this, player));
	}


}
