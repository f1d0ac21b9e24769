/*
 * Describes one animal species, built from its constructor arguments. The constructor normalizes
 * image names and converts harvest days to milliseconds. Whether a file name or an adult image
 * name is given decides the animation, frame and sprite settings. Callers such as AnimalCage query
 * the type for asset paths, for stage prices clamped at the adult level, and for crossbreeding
 * partners and parents. Availability depends on the unlock type, which comes from the two dates or
 * from the harvest interval plus the unlock level. Purchases of restricted animals are counted
 * through ShownRecord entries in GameDatabase.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.persistence.ExpiringOffer;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.persistence.ShownRecord;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TextFormatter;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.Date;
import java.util.List;

/**
 * An immutable object defining the available attributes and restrictions for an animal species.
 */
public class AnimalType extends GrowableObjectType {
    /**
     * The date on which the animal first becomes available, or null if no date restriction applies.
     */
    private final Date startDate;

    /**
     * The date after which the animal is no longer available,
     * or null if unrestricted availability.
     */
    private final Date endDate;

    /**
     * The animal's description text.
     */
    private String description;

    /**
     * File name of the image shown for a grown animal.
     */
    private String resizedImageName;

    private List<ElementType> collectables;

    /**
     * The internal short name of the type, not meant for display.
     */
    private final String typeName;

    private int harvestLimit;

    private int collectCount;

    /**
     * Base name, without the .png extension, of the adult sprite image.
     */
    private String spriteName;

    /**
     * Prices indexed by animal count, capped at the adult level.
     */
    private List<Price> adultStages;

    private final boolean visibleInShop;

    /**
     * The number of animation frames of the grown animal.
     */
    private int frameCount;

    private boolean premium;

    private boolean animated;

    /**
     * Name of the grown animal's animation.
     */
    private String animationName;

    /**
     * Comes from the harvest days constructor argument; a positive value together with a positive
     * unlock level makes the type level-restricted.
     */
    private long harvestIntervalMillis;

    private int unlockLevel;

    /**
     * The animal count a newly populated cage starts with.
     */
    private final int startCount;

    /**
     * Time in seconds until a newly populated cage is ready.
     */
    private int harvestDurationSeconds;

    private Price harvestProduct;

    private final Price specialProduct;

    /**
     * Prices indexed by animal count, capped at the adult level.
     */
    private final List<Price> stages;

    /**
     * The nominal quantity at which the animal is considered fully mature.
     */
    private final int adultLevel;

    /**
     * Maturation time in milliseconds.
     */
    private final int maturationMillis;

    private final boolean limited;

    /**
     * Image file name, relative to the ResizedZooImages directory.
     */
    private final String imagePath;

    private final boolean hasAdultAsset;

    /**
     * Several parameters are stored under other names: isShown becomes animated, premium becomes
     * hasAdultAsset, gridVisible becomes visibleInShop, harvestLevel becomes unlockLevel, and
     * harvestSeconds becomes the cage's harvest duration.
     */
    public AnimalType(String name, int requiredLevel, int size, String imageName, String adultImageName,
                      String animationName, String fileName, int frameCount, int imageWidth, boolean premium,
                      boolean animated, int trackSize, int maxSize, int buyPrice, int gridWidth, String imageBaseName,
                      String spriteForLevel, Price price, int gridHeight, List<Price> stages, int startCount,
                      int adultLevel, int maturationMillis, Price specialProduct, boolean limited,
                      String typeName, boolean gridVisible, boolean isShown, Price sellPrice,
                      String startDate, String endDate, String description,
                      List<ElementType> collectables, int collectCount, int harvestSeconds, Price harvestProduct,
                      int harvestLimit, List<Price> adultStages, long harvestDays, int harvestLevel) {
        super(name, gridHeight, gridWidth, stripPngExtension(imageBaseName), price, size, requiredLevel,
                maxSize, trackSize, buyPrice, animationName, frameCount, 1, sellPrice, ObjectKind.ANIMAL
        );

        this.startCount = startCount;
        this.collectables = collectables;
        this.harvestDurationSeconds = harvestSeconds;
        this.harvestProduct = harvestProduct;
        // Example: an image name of lion gives lion.png, and lion.pvr also becomes lion.png.
        this.imagePath = buildImageName(imageName, false);
        hasAdultAsset = premium;
        this.maturationMillis = maturationMillis;
        this.stages = stages;
        this.adultLevel = adultLevel;
        this.specialProduct = specialProduct;
        this.limited = limited;
        this.typeName = typeName;
        this.visibleInShop = gridVisible;
        this.startDate = TimeFormatter.parseDate(startDate);
        this.endDate = TimeFormatter.parseDate(endDate);
        this.description = description;
        this.animated = isShown;
        // Converts days to milliseconds, so 2 days give 172,800,000 ms; the long constant keeps
        // the multiplication in long.
        harvestIntervalMillis = 86400000L * harvestDays;
        unlockLevel = harvestLevel;
        // Without a file name, the animation name gets an _adult suffix, or stays null if none was
        // given; a file name replaces it outright.
        this.animationName = TextFormatter.isBlank(fileName) ? animationName == null ? null :
                animationName + "_adult" : fileName;
        // A non-blank file name also switches premium to the animated argument and the frame count
        // to the imageWidth argument.
        this.premium = !TextFormatter.isBlank(fileName) ? animated : premium;
        this.frameCount = !TextFormatter.isBlank(fileName) ? imageWidth : frameCount;
        // Without an adult image name, the resized image is the base image name with _adult.png;
        // with one, that name is used with its extension normalized.
        resizedImageName = TextFormatter.isBlank(adultImageName) ? buildImageName(imageName, true) :
                buildImageName(adultImageName, false);
        // The sprite name follows the same choice: either the image base name plus _adult, or
        // spriteForLevel, both without .png.
        this.spriteName = TextFormatter.isBlank(adultImageName) ? stripPngExtension(imageBaseName) + "_adult" :
                stripPngExtension(spriteForLevel);
        this.collectCount = collectCount;
        this.harvestLimit = harvestLimit;
        this.adultStages = adultStages;
    }

    private static String stripPngExtension(String resourceName) {
        // Only a trailing .png is removed: lion.png gives lion, while lion.pvr stays unchanged.
        return resourceName == null ? null :
                resourceName.endsWith(".png") ?
                        resourceName.substring(0, resourceName.length() - 4) :
                                resourceName;
    }

    private String buildImageName(String originalImageName, boolean resized) {
        // Names without a dot get an extension, and names ending in .pvr or .png have theirs
        // replaced; any other extension, and null, pass through unchanged. Example: lion.pvr with
        // resized set gives lion_adult.png.
        if (originalImageName != null && originalImageName.indexOf('.') < 0) {
            originalImageName += resized ? "_adult.png" : ".png";
        } else if (originalImageName != null && ((originalImageName.endsWith(".pvr") ||
                originalImageName.endsWith(".png")))) {
            originalImageName = originalImageName.substring(0, originalImageName.length() - 4);
            originalImageName += resized ? "_adult.png" : ".png";
        }
        return originalImageName;
    }

    /**
     * Whether the given animal is a crossbreeding partner of this one.
     */
    public boolean isSiblingOf(AnimalType importedSipridren) {
        return CrossbreedingTable.getInstance()
                .getPartners(AnimalType.this)
                .contains(importedSipridren);
    }

    /**
     * Returns the animal count of this type's cage on the grid plus the animals of this type
     * held by the player's breeding slots and slot manager.
     *
     * @param gameGrid the current grid of the game
     */
    public int getTotalCount(GameGrid gameGrid, PlayerData userState) {
        AnimalCage dragon = gameGrid.findBuilding(this);

        // A missing cage contributes zero, so the total can come entirely from slots.
        return (dragon == null ? 0 : dragon.getAnimalCount()) +
                userState.getBreedingSlots().countOccupiedBy(this) +
                userState.getSlotManager().countOccupiedBy(this);
    }

    /**
     * Animated animals use the adult sprite from the adult level on.
     *
     * @param level    the level for which to obtain the file name.
     * @param retinaDisplay whether to return the "_2x" variant of the file
     * @return the file name for level-appropriate sprite
     */
    public String getSpriteForLevel(int level, boolean retinaDisplay) {
        // Animated types switch to the adult sprite at the adult level or above; below that, and
        // for non-animated types, the regular image path is used.
        String og = animated && level >= adultLevel ? getSpritePath() : getImagePath2();

        // Every .png in the path gets the _2x suffix, so lion.png becomes lion_2x.png.
        return retinaDisplay ? og.replace(".png", "_2x.png") : og;
    }

    public boolean isBelowUnlockLevel(PlayerData userState) {
        return userState.getLevel() < getRequiredLevel2();
    }

    @Override
    public boolean isLarge() {
        // Reports the premium constructor argument, stored in hasAdultAsset, rather than the
        // premium field.
        return hasAdultAsset;
    }

    public String getDisplayNameOrHidden(GameGrid gameGrid) {
        // The name stays hidden as ???? until a cage of this type is on the grid.
        return gameGrid.findBuilding(this) == null ? "????" : getName();
    }

    @Override
    public ObjectCategory getCategory() {
        return ObjectCategory.CAGE;
    }

    public Price getNextStageFor(GameGrid gameGrid) {
        AnimalCage cage = gameGrid == null ? null : gameGrid.findBuilding(this);

        // Without a grid or a cage, the price for stage 2 is used; otherwise the cage picks the
        // stage after its current count.
        return cage == null ? getStage(2) : cage.getNextStage();
    }

    @Override
    public List<String> getNames() {
        List<String> names = super.getNames();

        // The retina level-1 sprite is always listed. Animated types add both adult sprite
        // variants and the resized image, plus a lowercased sprite sheet plist and png when the
        // animation name is non-empty.
        names.add(getSpriteForLevel(1, true));

        if (animated) {
            names.add(getSpriteForLevel(adultLevel, false));
            names.add(getSpriteForLevel(adultLevel, true));
            names.add(getResizedImagePath());

            if (getAnimationName() != null && getAnimationName().length() > 0){
                names.add("Atlases/Animations/sheet_" + getAnimationName().toLowerCase() + ".plist");
                names.add("Atlases/Animations/sheet_" + getAnimationName().toLowerCase() + ".png");
            }
        }

        return names;
    }

    public Date getStartDate() {
        return startDate;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    public boolean isAvailable() {
        boolean avail = false;
        // Types without a restriction are always available; restricted types also need the LTOs
        // toggle enabled, or they stay unavailable.
        switch (getUnlockType()) {
            case NONE:
                avail = true;
                break;
            case DATE:
                if (FeatureToggle.LTOs.enabled) {
                    long now = WallClock.getTimeInMillis();
                    // Both bounds are inclusive, so the offer is live from the start instant
                    // through the end instant.
                    avail = now <= endDate.getTime() &&
                            now >= startDate.getTime();
                }
                break;
            case LEVEL:
                if (FeatureToggle.LTOs.enabled) {
                    ExpiringOffer levelSale = ZooActivity.instance.getLevelSale();
                    // The current level sale must offer this type and must expire no earlier than
                    // now.
                    avail = levelSale != null &&
                            levelSale.getOffer().equals(this) &&
                            ZooActivity.instance.getLevelSale().getExpireTimeMillis() >= WallClock.getTimeInMillis();
                }
                break;
            default:
                break;
        }
        return avail;
    }

    @Override
    public GridObject createView(GameGrid gameGrid) {
        // The new cage starts empty, at the position the grid finds for this type, with its
        // harvest time set to now.
        AnimalCage animalCage = new AnimalCage(AnimalType.this, gameGrid.findPlacement(AnimalType.this));

        return animalCage;
    }

    /**
     * @return the path of the animal's image below the ResizedZooImages directory.
     */
    @Override
    public String getImagePath() {
        return "ResizedZooImages/" + imagePath;
    }

    public void queuePurchase() {
        // Only animals with a date or level restriction keep a record.
        if (hasUnlockCondition()) {
            ShownRecord targetRecord = GameDatabase.getDefaultInstance().getLocationRecord(AnimalType.this);
            // Each call adds one to the stored count, which getOwnedCount reads back.
            int timesShown = targetRecord.getTimesShown() + 1;
            GameDatabase.getDefaultInstance().storeLocation(new ShownRecord(AnimalType.this, timesShown));
        }
    }

    public String getDescription() {
        return description;
    }

    public int getOwnedCount() {
        ShownRecord targetRecord = GameDatabase.getDefaultInstance().getLocationRecord(this);

        return targetRecord.getTimesShown();
    }

    public String getResizedImagePath() {
        return "ResizedZooImages/" + resizedImageName;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getHarvestLimit() {
        return harvestLimit;
    }

    public int getAdultLevel() {
        return adultLevel;
    }

    public int getRequiredLevel2() {
        return getRequiredLevel();
    }

    public int getStartCount() {
        return startCount;
    }

    public int getHarvestDurationSeconds() {
        return harvestDurationSeconds;
    }

    public Price getHarvestProduct() {
        return harvestProduct;
    }

    public long getHarvestIntervalMillis() {
        return harvestIntervalMillis;
    }

    public int getMaturationMillis() {
        return maturationMillis;
    }

    public int getMaturationMinutes() {
        // Integer division truncates, so 90,000 ms gives 1 minute.
        return getMaturationMillis() / 60000;
    }

    public Price getSpecialProduct() {
        return specialProduct;
    }

    public String getTypeKey() {
        return typeName;
    }

    @Override
    public boolean isSellable() {
        return true;
    }

    public boolean isLimited() {
        return limited;
    }

    /**
     * @return {@code true} if the crossbreeding table has progeny for this animal
     */
    public boolean isBreedable() {
         return CrossbreedingTable.getInstance().hasProgeny(AnimalType.this);
     }

    public AnimalType[] getParentTypes() {
        CrossbreedingCombination combination = CrossbreedingTable.getInstance().findCombinationByProgeny(this);

        // A type with no parent combination gets an empty array rather than null.
        return combination == null ? new AnimalType[0] :
                new AnimalType[]{combination.getAnimal1(), combination.getAnimal2()};
    }

    public String getFormattedDuration() {
        return TimeFormatter.formatMinutes(getMinutesToGrow());
    }

    public boolean isVisibleInShop() {
        return visibleInShop;
    }

    @Override
    public boolean isDecorative() {
        return true;
    }

    public Date getEndDate() {
        return endDate;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean hasUnlockCondition() {
        // Because && binds tighter than ||, either both dates, or a positive interval with a
        // positive unlock level, are enough.
        return endDate != null && startDate != null ||
                harvestIntervalMillis > 0 && unlockLevel > 0;
    }

    public UnlockType getUnlockType() {
        // The date rule takes precedence: DATE is reported whenever both dates are set, even if
        // the level condition also holds.
        return endDate != null && startDate != null ? UnlockType.DATE :
                harvestIntervalMillis > 0 && unlockLevel > 0 ? UnlockType.LEVEL : UnlockType.NONE;
    }

    @Override
    public String getAnimationPath() {
        return "ResizedZooImages/AnimalAnimations/" + getImageBaseName();
    }

    public String getAnimationPath2() {
        // Unlike getAnimationPath, which uses the image base name, this uses the derived animation
        // name, which may carry the _adult suffix.
        return "ResizedZooImages/AnimalAnimations/" + getAnimationName();
    }

    public List<String> getFrameNames() {
        return ImageLoader.getInstance().frameNames(getAnimationPath2(), getFrameCount() - 1, "-", 0);
    }

    public String getSpriteFileName() {
        return toPngFileName(spriteName);
    }

    public String getSpritePath() {
        return spriteName == null ? null : getThumbnailDirectory() + getSpriteFileName();
    }

    public String getAnimationName() {
        return animationName;
    }

    public boolean isPremium() {
        return premium;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public List<ElementType> getCollectables() {
        return collectables;
    }

    public ElementType getFirstCollectable() {
        List<ElementType> collectables = getCollectables();

        // A null list and an empty list both yield null.
        return collectables == null || collectables.size() == 0 ?
                null : collectables.get(0);
    }

    public String getShortName() {
        // Cuts from the first space-separated the or The to the end, so Lion the Brave becomes
        // Lion.
        return getName().replaceAll(" [Tt]he .*", "");
    }

    Price getStage(int level) {
        // Levels above the adult level reuse the adult entry, so the list needs adultLevel + 1
        // entries. With an adult level of 5, getStage(7) reads index 5.
        return level > adultLevel ? stages.get(adultLevel) : stages.get(level);
    }

    @Override
    public String toString() {
        return getName();
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    public Price getAdultStageAt(int level) {
        // Applies the same clamping as getStage to the adult stage prices.
        return level > adultLevel ? adultStages.get(adultLevel) : adultStages.get(level);
    }
}
