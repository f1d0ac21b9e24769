/*
 * Describes one kind of avatar read from CSV parameter files and builds the image, atlas and
 * battle-image paths its sprites use. getAllAvatars fills the shared allAvatars list while it is
 * empty, reading one file with flagged false and a second with flagged true. getVisitorAvatars and
 * getFlaggedAvatars filter that list into their own static caches in the same lazy way, and
 * findByName searches it by name. Every avatar takes a 1 by 1 grid cell, costs nothing and cannot
 * be sold.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AvatarType extends GameObjectType implements NameListProvider {
	/**
	 * Filled only by loadAvatars; the lazy getters treat an empty list as not yet loaded.
	 */
	public static final List<AvatarType> allAvatars = new ArrayList<AvatarType>();
	public static final List<AvatarType> visitorAvatars = new ArrayList<AvatarType>();
	public static final List<AvatarType> pendingAvatars = new ArrayList<AvatarType>();
	public static final List<AvatarType> flaggedAvatars = new ArrayList<AvatarType>();
	public static final GridSize unitGridSize = new GridSize(1,1);
	private final String imagesBaseName;
	private final String actionImagesBaseName;
	private final int numberOfImages;
	private final int actionNumberOfImages;
	private final String typeName;
	private final boolean flagged;
	private String battleImage;

	/**
	 * Reads the columns name, type, imagesBaseName, actionImagesBaseName, battleImage,
	 * numberOfImages and actionNumberOfImages; flagged comes from which file is being loaded, not
	 * from the row.
	 */
	public AvatarType(CsvRow row, boolean flagged) {
		this(row.getString("name"), row.getString("type"), row.getString("imagesBaseName"), 
				row.getString("actionImagesBaseName"), row.getString("battleImage"), 
				row.getInt("numberOfImages"), row.getInt("actionNumberOfImages"), flagged);
	}

	public AvatarType(String name, String type, String imagesBaseName, String actionImagesBaseName,
			String battleImage, int numberOfImages, int actionNumberOfImages, boolean flagged) {
		super(name, unitGridSize.getGridWidth(), unitGridSize.getGridHeight());
		this.imagesBaseName = imagesBaseName;
		this.actionImagesBaseName = actionImagesBaseName;
		this.battleImage = battleImage;
		this.numberOfImages = numberOfImages;
		this.actionNumberOfImages = actionNumberOfImages;
		this.typeName = type;
		this.flagged = flagged;
	}

	/**
	 * North and west share the _ur suffix and east and south share _dr, so Avatars/kid facing west
	 * becomes Avatars/kid_ur; a facing not matched by the switch adds only the underscore.
	 */
	public static String withFacingSuffix(Direction facing, String name) {
		String appendedImageName = name + "_";
		switch (facing) {
		case north:
			appendedImageName += "ur";
			break;
		case east:
			appendedImageName += "dr";
			break;
		case south:
			appendedImageName += "dr";
			break;
		case west:
			appendedImageName += "ur";
		}
		return appendedImageName;
	}
	
	private static void loadAvatars(String filename, boolean flagged) {
		// Only rows whose type column is one of these three names become avatars; rows with a
		// missing or different type are skipped.
		Set<String> types = new HashSet<String>();
		types.add("VisitorAvatar");
		types.add("ZookeeperAvatar");
		types.add("TrollAvatar");
		
		CsvTable avatarTable = new CsvTable();
		ImageLoader loader = ImageLoader.getInstance(); 
		avatarTable.readFrom(loader.openReader(filename));
		for (CsvRow row : avatarTable.getRows()) {
			String type = row.getString("type");
			if ((type != null) && types.contains(type)) {
				AvatarType avatar = new AvatarType(row, flagged);
				// Appends without checking for an existing name, so a second load would add
				// duplicates; getAllAvatars loads only while the list is empty.
				allAvatars.add(avatar);
			}
		}
	}

	/**
	 * Returns the first loaded avatar whose name matches exactly, loading the lists if needed;
	 * with no match it returns null and, unless allowInvalidName is true, also reports a
	 * ContinuableException.
	 */
	public static AvatarType findByName(String avatarName, boolean allowInvalidName) {
		for (AvatarType thisAvatar : getAllAvatars()) {
			if (thisAvatar.getName().equals(avatarName)) {
				return thisAvatar;
			}
		}
		if (!allowInvalidName){
			ErrorReporter.reportThrowable(new ContinuableException("Could not find AvatarType for name '" + avatarName + "'"));
		}
		return null;
	}
	
	public static List<AvatarType> getAllAvatars() {
		// If neither file yields a matching row the list stays empty and both files are read again
		// on the next call.
		if (allAvatars.isEmpty()) {
			loadAvatars("Parameters/GameObjectTypesNonInteractive.csv", false);
			loadAvatars("Parameters/LockedNoninteractive.csv", true);
		}
		return allAvatars;
	}

	public static List<AvatarType> getVisitorAvatars() {
		// Built from getAllAvatars by type name; if no visitor avatar exists it is rebuilt on
		// every call.
		if (visitorAvatars.isEmpty()) {
			for (AvatarType avatar : getAllAvatars()) {
				if (avatar.getTypeName().equals("VisitorAvatar")) {
					visitorAvatars.add(avatar);
				}
			}			
		}
		return visitorAvatars;
	}
	
	public static List<AvatarType> getFlaggedAvatars() {
		if (flaggedAvatars.isEmpty()) {
			for (AvatarType avatar : getAllAvatars()) {
				if (avatar.isFlagged()) {
					flaggedAvatars.add(avatar);
				}
			}			
		}
		return flaggedAvatars;
	}

	
	public List<String> getActionImages(Direction facing) {
		String baseName = "AvatarActions/" + this.getActionImagesBaseName();
		baseName = AvatarType.withFacingSuffix(facing, baseName);
		return ImageLoader.getInstance().frameNames(baseName, this.getActionNumberOfImages(), "_", 1);
	}

	public List<String> getImages(Direction facing) {
		String baseName = "Avatars/" + this.getImagesBaseName();
		baseName = AvatarType.withFacingSuffix(facing, baseName);
		return ImageLoader.getInstance().frameNames(baseName, this.getNumberOfImages2(), "_", 1);
	}
	
	public String getImage(Direction facing) {
		String baseName = "Avatars/" + this.getImagesBaseName();
		baseName = AvatarType.withFacingSuffix(facing, baseName);
		// Names the first frame directly, for example Avatars/kid_dr_1.png for an east-facing
		// avatar with base name kid.
		baseName += "_1.png";
		return baseName;
	}

	@Override
	public ObjectCategory getCategory() {
		return ObjectCategory.AVATAR;
	}

	@Override
	public List<String> getNames() {
		return Arrays.asList(getAtlasName() + ".plist", getAtlasName() + ".png");
	}

	@Override
	public String getTypeName() {
		return typeName;
	}

    @Override
    public Price getBuyPrice() {
        return Price.ZERO;
    }

	@Override
	public boolean isSellable() {
		return false;
	}

	public boolean isFlagged() {
		return flagged;
	}

    public String getAtlasName() {
        // The base name is lowercased, so Kid gives Atlases/Avatars/sheet_kid; getNames appends
        // .plist and .png to this path.
        return "Atlases/Avatars/sheet_"+ getImagesBaseName().toLowerCase();
    }

	public String getImagesBaseName() {
		return imagesBaseName;
	}

	public String getActionImagesBaseName() {
		return actionImagesBaseName;
	}
	public int getNumberOfImages2() {
		return numberOfImages;
	}
	public int getActionNumberOfImages() {
		return actionNumberOfImages;
	}
	public String getBattleImage() {
		// A null battleImage column stays null instead of becoming a path;
		// BattleType.getAvatarPath passes this value on.
		return (battleImage == null) ? null : "Battle/Avatars/" + battleImage;
	}

	@Override
	public String toString() {
		return "AvatarType{" +
				"name='" + getName() + '\'' +
				", typeName='" + typeName + '\'' +
				'}';
	}
}
