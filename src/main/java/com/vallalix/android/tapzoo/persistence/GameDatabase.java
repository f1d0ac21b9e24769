/*
 * One process-wide SQLite helper, reached through getInstance, that owns one persister per table.
 * The constructor builds each persister and registers it in persisters. onCreate and onUpgrade
 * hand every schema version step to every registered persister, so each one builds or changes its
 * own table. The load methods read model objects through the persisters and register them with
 * their persister's listener or observe call; the store methods save an object and then register
 * it the same way. close drops the shared instance, so the next getInstance call builds a new
 * helper.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.descriptor.SqlDatabaseHelper;
import com.vallalix.android.tapzoo.download.ImageLoader;
import com.vallalix.android.tapzoo.game.AbstractZooItem;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AchievementData;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.game.BattleType;
import com.vallalix.android.tapzoo.game.BattlebookContext;
import com.vallalix.android.tapzoo.game.BattlebookSet;
import com.vallalix.android.tapzoo.game.BreedingSlots;
import com.vallalix.android.tapzoo.game.CrossbreedingSlotCosts;
import com.vallalix.android.tapzoo.game.Decoration;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.ObservableFlags;
import com.vallalix.android.tapzoo.game.PlacedObject;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.SavedState;
import com.vallalix.android.tapzoo.game.SeenPairTracker;
import com.vallalix.android.tapzoo.game.SidewalkTile;
import com.vallalix.android.tapzoo.game.StorageItem;
import com.vallalix.android.tapzoo.game.TrashItem;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseRecord;
import com.vallalix.android.tapzoo.scene.Cooldown;
import com.vallalix.android.tapzoo.util.FileUtils;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * TapZoo database. Holds one persister per table, runs their migrations,
 * and loads and saves the game model objects through them.
 */
public class GameDatabase extends SqlDatabaseHelper {
	/**
	 * Shared helper returned by getInstance. It is set on the first call that has a context and is
	 * cleared by clearInstance and close.
	 */
	private static GameDatabase instance;
	/**
	 * Holds the persisters in the order the constructor adds them. onUpgrade runs each version
	 * step over this list in that order.
	 */
	private List<TablePersister> persisters = new ArrayList<TablePersister>();
	/**
	 * Target schema version. onCreate migrates from 0 up to this value, and onUpgrade overwrites
	 * it with the newVersion it reached.
	 */
	private int databaseVersion;

	private ClientSettingsPersister fenceRecordPersister;

	private UserPersister stateRecordPersister;

	private AchievementPersister trashPersister;

	private AnimalPersister dragonPersister;

	private NestPersister zonePersister;

	private CrossbreedingNestPersister pathPersister;

	private WallClockPersister sidewalkPersister;
	private GameGridPersister saveGamePersister;


	private NonInteractiveGridPersister sidewalkItemPersister;

	private TrashPersister trashItemPersister;

	private TreePersister treePersister;

	private SupportStructurePersister fenceItemPersister;

	private PurchasePersister purchasePersister;

	private AnalyticsEventPersister cachePersister;

	private CrashReportPersister crashReportPersister;

	private LimitedTimeOfferTable locationPersister;

	private UsedDragonPersister usedDragonPersister;

	private BattleDataPersister cachedDataPersister;

	private LevelLtoTable recordPersister;

	private NamedTimePersister settingsPersister;
	private ServerMessagePersister keyValuePersister;
	private CreditedAnimalsPersister flagPersister;
	private BattlebookSetPersister pointPersister;
	private BattlebookBattleRecordPersister itemPersister;
	private BattlebookBattlePersister hatchPersister;

	/**
	 * Takes its schema version from SchemaVersion.
	 */
	protected GameDatabase(Context context) {
		this(context, getDatabaseVersion());
	}

	/**
	 * The helper calls onCreate or onUpgrade only when the database is first opened. That happens
	 * after this constructor has filled persisters, so every table's migrations are in place by
	 * then.
	 */
	GameDatabase(Context context, int databaseVersion) {
		super(context, databaseVersion);
		this.databaseVersion = databaseVersion;

		// A persister gets migrations only if it is added to persisters here. Its position in this
		// sequence sets the order in which its upgrade runs within each version step.
		fenceRecordPersister = new ClientSettingsPersister(this);
		persisters.add(fenceRecordPersister);

		stateRecordPersister = new UserPersister(this);
		persisters.add(stateRecordPersister);

		trashPersister = new AchievementPersister(this);
		persisters.add(trashPersister);

		dragonPersister = new AnimalPersister(this);
		persisters.add(dragonPersister);

		zonePersister = new NestPersister(this);
		persisters.add(zonePersister);

		pathPersister = new CrossbreedingNestPersister(this);
		persisters.add(pathPersister);

		sidewalkPersister = new WallClockPersister(this);
		persisters.add(sidewalkPersister);

		saveGamePersister = new GameGridPersister(this);
		persisters.add(saveGamePersister);

		sidewalkItemPersister = new NonInteractiveGridPersister(this);
		persisters.add(sidewalkItemPersister);

		trashItemPersister = new TrashPersister(this);
		persisters.add(trashItemPersister);

		treePersister = new TreePersister(this);
		persisters.add(treePersister);

		fenceItemPersister = new SupportStructurePersister(this);
		persisters.add(fenceItemPersister);

		purchasePersister = new PurchasePersister(this);
		persisters.add(purchasePersister);

		cachePersister = new AnalyticsEventPersister(this);
		persisters.add(cachePersister);

		crashReportPersister = new CrashReportPersister(this);
		persisters.add(crashReportPersister);

		locationPersister = new LimitedTimeOfferTable(this);
		persisters.add(locationPersister);

		usedDragonPersister = new UsedDragonPersister(this);
		persisters.add(usedDragonPersister);

		cachedDataPersister = new BattleDataPersister(this);
		persisters.add(cachedDataPersister);

		recordPersister = new LevelLtoTable(this);
		persisters.add(recordPersister);

		settingsPersister = new NamedTimePersister(this);
		persisters.add(settingsPersister);

		keyValuePersister = new ServerMessagePersister(this);
		persisters.add(keyValuePersister);

		flagPersister = new CreditedAnimalsPersister(this);
		persisters.add(flagPersister);

		pointPersister = new BattlebookSetPersister(this);
		persisters.add(pointPersister);

		itemPersister = new BattlebookBattleRecordPersister(this);
		persisters.add(itemPersister);

		hatchPersister = new BattlebookBattlePersister(this);
		persisters.add(hatchPersister);
	}

	/**
	 * The async writer is paused while the file is copied, and resumed afterwards whether or not
	 * the copy succeeds.
	 */
	public static void saveDatabaseFile(String path, Context context) {
		try {
			AsyncWriter.getInstance().pause();
			// Copies the file at getDatabasePath. In test mode that is the fixture file, not the
			// app's database.
			FileUtils.copyFile(getDatabasePath(context), path);
		} catch (IOException e) {
			TapZooLog.logError("Failed to save database file", "", e);
			Toast.makeText(context, "Failed to save database file",
					5).show();
		} finally {
			AsyncWriter.getInstance().resume();
		}
	}

	/**
	 * saveTree, saveSidewalk, saveFence and saveDragon are called from removeEntity. Each one
	 * passes the object to delete2 on the persister for its type.
	 */
	private void saveTree(StorageItem t) {
		treePersister.delete2(t);
	}

	private void saveSidewalk(AbstractZooItem sidewalkItem) {
		sidewalkItemPersister.delete2(sidewalkItem);
	}

	private void saveFence(PlacedObject fenceItem) {
		fenceItemPersister.delete2(fenceItem);
	}

	/**
	 * The first call needs a non-null context, and later calls return the same helper and ignore
	 * the context argument. If no helper exists yet, a null context throws NullPointerException.
	 */
	public static GameDatabase getInstance(Context context) {
		if (instance == null) {
			if (context == null) {
				throw new NullPointerException("context is null");
			}
			instance = new GameDatabase(context);
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * @param context Context
	 * @return Path of the database file
	 */
	public static String getDatabasePath(Context context) {
		// Test mode points at a fixed fixture file. Otherwise the path is the app's database named
		// gameState.
		return ZooConfig.testMode ? "fixtures/databases/sample-database-in.db" :
			context.getDatabasePath("gameState").getPath();
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	public static int getDatabaseVersion() {
		return SchemaVersion.getVersion();
	}

	/**
	 * Passes a null context, so this works only after getInstance(context) has built the helper;
	 * before that it throws NullPointerException.
	 */
	public static GameDatabase getDefaultInstance() {
		return getInstance(null);
	}

	private void saveDragon(AnimalCage d) {
		dragonPersister.delete2(d);
	}

	public void trackIapActivated(long activatedTime, IapProduct product) {
		// The key is "iap_activated:" followed by the SKU, so a SKU of gems_pack gives
		// iap_activated:gems_pack. getPurchaseTime and hasPurchaseRecord build the same key to
		// read this event back.
		String revnueTrackingKey = "iap_activated:" + product.getSku();
		settingsPersister.insertEvent(revnueTrackingKey, activatedTime);
	}

	public void saveUsedDragon(Cooldown usedDragon) {
		usedDragonPersister.writeUsedDragon(usedDragon);
	}

	public ShownRecord getLocationRecord(AnimalType dragonType) {
		return locationPersister.findOffer(dragonType);
	}

	public ExpiringOffer getZoneRecord(AnimalType level) {
		return recordPersister.findOffer(level);
	}

	public void queuePurchase(PurchaseRecord purchase) {
		purchasePersister.insertPurchase(purchase);
	}

	/**
	 * Decorations and sidewalk tiles share the non-interactive grid persister. storeSidewalkItem
	 * and storePathItem both save the object and then pass it to observe.
	 */
	public void storeSidewalkItem(Decoration stuff) {
		sidewalkItemPersister.save(stuff);
		sidewalkItemPersister.observe(stuff);
	}

	public void storePathItem(SidewalkTile tile) {
		sidewalkItemPersister.save(tile);
		sidewalkItemPersister.observe(tile);
	}

	/**
	 * After saving, storeTrashItem attaches a TrashChangeListener, which passes the item to
	 * delete2 whenever it reports a change.
	 */
	public void storeTrashItem(TrashItem stuff) {
		trashItemPersister.save(stuff);
		trashItemPersister.storeTrashItem(stuff);
	}

	/**
	 * After saving, storeTree attaches a TreeChangeListener, which saves the tree again on every
	 * change notification.
	 */
	public void storeTree(StorageItem tree) {
		treePersister.save(tree);
		treePersister.storeTree(tree);
	}

	public void storeLocation(ShownRecord location) {
		locationPersister.save(location);
	}

	public void storeRecord(ExpiringOffer record) {
		recordPersister.save(record);
	}

	public void storeUsedDragon(Cooldown dragon) {
		// deleteUsedDragon removes every row whose dragon_name equals the cooldown's key. A key
		// with no rows leaves the table unchanged.
		usedDragonPersister.deleteUsedDragon(dragon);
	}

	public AnimalCage getDragon(String name) {
		return dragonPersister.findByName(name);
	}

	public PurchaseRecord getPurchase(String productId) {
		return purchasePersister.loadPurchase(productId);
	}

	public void addCacheEntry(String entryId) {
		cachePersister.save(new AnalyticsEvent(entryId));
	}

	public void addFlag(String flag) {
		flagPersister.add(flag);
	}

	public boolean hasFlag(String flag) {
		return flagPersister.contains(flag);
	}

	public void removeFlag(String flag) {
		flagPersister.remove(flag);
	}

	public List<BattlebookSet> getFencesFor(BattlebookContext locationContext) {
		return pointPersister.loadAll(locationContext);
	}

	public void saveSettings(SavedState data) {
		cachedDataPersister.insertBattle(data);
	}

	public void storeFenceItem(PlacedObject item) {
		fenceItemPersister.save(item);
		fenceItemPersister.addStructureListener(item);
	}

	public List<AnalyticsEvent> getCacheEntries() {
		return cachePersister.loadEvents();
	}

	@Override
	public void close() {
		// Closing also forgets the shared instance. A later getInstance call therefore needs a
		// context again and builds fresh persisters.
		super.close();
		clearInstance();
	}

	public List<Achievement2> getTrashFor(AchievementData brain) {
		List<Achievement2> trash = trashPersister.loadAll(brain);
		// Every loaded achievement is passed to observe before the list is returned, so the caller
		// gets achievements that are already registered.
		for (Achievement2 o : trash) {
			trashPersister.observe(o);
		}
		return trash;
	}

	public List<BattleProgress2> getItemsFor(BattlebookContext locationContext) {
		return itemPersister.loadBattles(locationContext);
	}

	public void saveHatch(WallClock sidewalk) {
		sidewalkPersister.addListener(sidewalk);
	}

	public void savePoint(BattlebookSet fence) {
		pointPersister.addListener(fence);
	}

	public void saveItem(BattleProgress2 record) {
		itemPersister.registerListener(record);
	}

	public boolean isPurchased(IapProduct product) {
		return purchasePersister.isSkuPurchased(product.getSku());
	}

	/**
	 * Called when the database is first created
	 */
	@Override
	public void onCreate(SQLiteDatabase sqldb){
		TapZooLog.logInfo("databaseMigration",
				"TapZooDatabaseHelper.onCreate called");
		// A new database is treated as version 0, so every migration step from 1 up to
		// databaseVersion runs in turn.
		this.onUpgrade(sqldb, 0, databaseVersion);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		TapZooLog.logInfo("databaseMigration",
				"TapZooDatabaseHelper.onUpgrade: oldVersion = "
				+ oldVersion + ", newVersion = " + newVersion);
		// Steps run one version at a time. For example, an upgrade from 30 to 32 runs step 31 and
		// then step 32, each over every persister. The persisters shown here act only on the
		// versions named in their switch, such as 31 for crash_reports and 44 for used_dragons.
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			TapZooLog.logInfo("migration", "Running migration #" + i);
			for (TablePersister p : persisters) {
				p.upgrade(db, i);
			}
		}
		// The cache clear is wrapped in a catch for Throwable, so any failure there, including an
		// Error, is logged at debug level and the upgrade still completes.
		try {
			// Clear the DCon cache when the previous version is older than 39.
			if (oldVersion < 39) {
				TapZooLog.logInfo("DCon",
						"Clearing dcon cache after upgrading to sprite sheets.");
				ImageLoader.getInstance().clearCache();
			}
		} catch (Throwable t) {
			TapZooLog.logDebug("TapZooDatabaseHelper",
					"Could not clear DCon cache.", t);
		}
		// Records the version reached, so databaseVersion matches the schema once the upgrade
		// finishes.
		databaseVersion = newVersion;
	}

	public long getPurchaseTime(IapProduct product) {
		String revnueTrackingKey = "iap_activated:" + product.getSku();
		return settingsPersister.getTime(revnueTrackingKey);
	}

	public boolean hasPurchaseRecord(IapProduct product) {
		String revnueTrackingKey = "iap_activated:" + product.getSku();
		return settingsPersister.hasEvent(revnueTrackingKey);
	}

	public SavedState getSettings() {
		return cachedDataPersister.findLatestUnfinished();
	}

	public List<SavedState> getAllSettings() {
		return cachedDataPersister.listFinished();
	}

	public Set<BattleType> getKeys() {
		return cachedDataPersister.loadBattleIds();
	}

	public void clearHatches() {
		sidewalkPersister.loadClock();
	}

	public boolean hasPurchases() {
		return purchasePersister.hasAnyPurchase();
	}

	public HashMap<String, String> getKeyValues() {
		return keyValuePersister.loadMessage();
	}

	public ObservableFlags createFence() {
		// createFence, createSettingsRecord, createZone and createPath share one pattern. Each
		// loads the persister's single stored instance, casts it to the model type, and registers
		// it with that persister before returning it.
		ObservableFlags fence = (ObservableFlags)fenceRecordPersister.loadInstance();
		fenceRecordPersister.addListener(fence);
		return fence;
	}

	public PlayerData createSettingsRecord() {
		PlayerData trophyCase = (PlayerData)stateRecordPersister.loadInstance();
		stateRecordPersister.addChangeListener(trophyCase);
		return trophyCase;
	}

	public List<Cooldown> getUsedDragons() {
		return usedDragonPersister.loadUsedDragons();
	}

	public GameGrid loadGameState() {
		// Builds the grid from its stored record, then adds the cages, decorations and tiles,
		// structures and trees, registering each one with its own persister.
		GameGrid saveGame = (GameGrid)saveGamePersister.loadInstance();
		for (AnimalCage d : getDragons()) {
			saveGame.addObject(d);
			dragonPersister.addListener(d);
		}

		for (AbstractZooItem item : getSidewalkItems()) {
			saveGame.addObject(item);
			sidewalkItemPersister.observe(item);
		}
		for (PlacedObject item : getFenceItems()) {
			saveGame.addObject(item);
			fenceItemPersister.addStructureListener(item);
		}
		for (StorageItem item : getTreeItems()) {
			saveGame.addObject(item);
			treePersister.storeTree(item);
		}
		for (TrashItem item : getTrashItems()) {
			// Each trash item is checked with canAdd. An item the grid accepts is added and gets a
			// change listener; an item it rejects is passed to delete2 and is not loaded.
			if (saveGame.canAdd(item)) {
				saveGame.addObject(item);
				trashItemPersister.storeTrashItem(item);
			} else {
				trashItemPersister.delete2(item);
			}
		}
		// The grid is enabled and given its listener only after every object has been added.
		saveGame.setEnabled(true);
		saveGamePersister.addListener(saveGame);

		return saveGame;
	}

	public List<AnimalCage> getDragons() {
		return dragonPersister.loadAll();
	}

	public BreedingSlots createZone() {
		BreedingSlots recordLevel = (BreedingSlots)zonePersister.loadInstance();
		zonePersister.observe(recordLevel);
		return recordLevel;
	}

	public CrossbreedingSlotCosts createPath() {
		CrossbreedingSlotCosts materialSettings = (CrossbreedingSlotCosts)pathPersister.loadInstance();
		pathPersister.observe(materialSettings);
		return materialSettings;
	}

	public void removeItem(Achievement2 item) {
		trashPersister.observe(item);
	}

	public void putKeyValue(String key, String value) {
		keyValuePersister.saveMessage(key, value);
	}

	public List<TrashItem> getTrashItems() {
		return trashItemPersister.loadTrashItems();
	}

	public List<StorageItem> getTreeItems() {
		return treePersister.loadTrees();
	}

	public List<PlacedObject> getFenceItems() {
		return fenceItemPersister.loadStructures();
	}

	public List<AbstractZooItem> getSidewalkItems() {
		return sidewalkItemPersister.loadAll();
	}

	public SeenPairTracker createCrashReport() {
		return (SeenPairTracker)crashReportPersister.loadInstance();
	}

	public void addCrashReport(String message, String versionId) {
		crashReportPersister.insertCrashReport(message, versionId);
	}

	public void removeDragon(AnimalCage d) {
		// Saves the cage through the cage persister and then adds a listener to it.
		dragonPersister.save(d);
		dragonPersister.addListener(d);
	}

	public void saveCache(List<AnalyticsEvent> getEvents) {
		// Passes the given events to deleteEvents on the analytics persister.
		cachePersister.deleteEvents(getEvents);
	}

	public void removeEntity(GridObject entity) {
		// The checks run in this order and the first match wins. Cages go to the cage persister,
		// and decorations and sidewalk tiles both go to the non-interactive grid persister.
		// PlacedObject and StorageItem are then matched by class, and an entity that matches none
		// of these is left alone.
		if (entity.isAnimalCage()) {
			saveDragon((AnimalCage) entity);
		} else if (entity.isDecoration()) {
			saveSidewalk((AbstractZooItem) entity);
		} else if (entity.isSidewalk()) {
			saveSidewalk((AbstractZooItem) entity);
		} else if (entity instanceof PlacedObject) {
			saveFence((PlacedObject) entity);
		} else if (entity instanceof StorageItem) {
			saveTree((StorageItem) entity);
		}
	}
}
