/*
 * Models a placed animal cage whose animal count drives both its build state and its look. A cage
 * with zero animals counts as harvested and shows a nest. It becomes due once it is placed and
 * growStartTime plus the type's harvest duration has passed. Each tick and each placement runs
 * checkBuildReady2, which attaches a BuildReadyClock when completion is under fifteen seconds
 * away. After the count reaches the type's adult level and grow has been called, animated types
 * switch to their grown assets. Every state change is pushed to observers through notifyObservers.
 */
package com.vallalix.android.tapzoo.game;

import android.content.Context;

import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.GridSprite;
import com.vallalix.android.tapzoo.scene.HarvestableSprite;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.HashMap;
import java.util.List;

public class AnimalCage extends HarvestableObject {
    /**
     * The number of animals in the cage.
     */
    private int animalCount;

    /**
     * True iff the option to evolve this animal has been taken.
     * Only valid if adult.
     */
    private boolean isGrown;

    /**
     * True only while observers are notified from {@link #playAnimation()}.
     */
    private boolean animating;

    /**
     * Set when a random animation has been requested and not yet consumed.
     */
    private boolean pendingRandomAnimation;

    /**
     * Whether the build-complete check has already been handled.
     */
    private boolean buildChecked;

    public AnimalCage(AnimalType type, GridPoint position) {
        this(type, position, 0);
    }

    public AnimalCage(AnimalType type, GridPoint position, int animalCount) {
        this(type, position, animalCount, WallClock.getTimeInMillis(), false);
    }

    /**
     * The designated constructor that accepts all values to build up an animal cage.
     */
    public AnimalCage(AnimalType type, GridPoint position, int animalCount, long lastHarvestTime, boolean isGrown) {
        super(type, position, lastHarvestTime);
        this.animalCount = animalCount;
        this.isGrown = isGrown;
    }

    /**
     * Grown assets apply only when all three hold: the grown option was taken, the count has
     * reached the adult level, and the type is animated.
     */
    private boolean canGrow(int state, boolean grown) {
        return grown && isAdultStage(state) && getAnimalType().isAnimated();
    }

    private boolean canGrowNow() {
        return canGrow(animalCount, isGrown);
    }

    private String getNestImagePath() {
        // The nest is one tile narrower than the cage footprint, so a grid width of 3 yields
        // nest_building_2x2.png.
        int size = getSize().getGridWidth() - 1;
        return "ResizedZooImages/Building/nest_building_" + size + "x" + size + ".png";
    }

    /**
     * Marks the build check as handled and, if the build finishes within the next 15 seconds,
     * watches the clock for its completion.
     */
    private void checkBuildReady2() {
        TapZooLog.logInfo("AnimalCage", "checkBuildReady() at " + WallClock.getTimeInMillis());
        // Each branch that sets buildChecked ends the check for good. An empty cage whose build is
        // more than fifteen seconds away stays unchecked, so the next tick examines it again.
        if (!buildChecked) {
            if (isInfinite()) {
                buildChecked = true;
                notifyObservers();
            } else if (isBuildDueAt(WallClock.getTimeInMillis() + 15000L)) {
                buildChecked = true;
                TapZooLog.logInfo("AnimalCage", "creating build complete clock observer at " + WallClock.getTimeInMillis());

                WallClock.getInstance().addSecondaryListener(new BuildReadyClock(this));
            } else if (!isHarvested()) {
                buildChecked = true;
            }
        }
    }

    @Override
    public void onAttach(Context context, GameGrid game) {
        DelayedNotificationAlarm.scheduleHarvestAvailable(context, game);
    }

    public boolean hasStateChanged(int newAnimalCount, boolean nowGrown) {
        // True only when the count dropped or the grown flag flipped, and that change also flips
        // emptiness or grown-asset eligibility. Example: going from 3 animals to 0 flips emptiness
        // and returns true. Going from 5 to 6 returns false because the count rose.
        return (newAnimalCount < animalCount || nowGrown != isGrown)
                && ((newAnimalCount < 1) != (animalCount < 1)
                    || canGrowNow() != canGrow(newAnimalCount, nowGrown));
    }

    public boolean canUpgrade(PlayerData userState) {
        // Animals of this type in breeding slots count toward the cap. With an adult level of 5
        // and 3 caged, 1 slotted animal still allows an upgrade, but 2 do not.
        int slotted = userState.getBreedingSlots().countOccupiedBy(getAnimalType());
        int nextCount = getAnimalCount() + 1;
        // The cost is read at the stage after the current count, and getAdultStageAt clamps that
        // stage to the adult level.
        return userState.getLevel() >= getAnimalType().getRequiredLevel2()
                && animalCount >= getAnimalType().getSize2()
                && slotted + animalCount < getAnimalType().getAdultLevel()
                && userState.getPoints() >= getAnimalType().getAdultStageAt(nextCount).getAmount();
    }

    public HarvestableSprite createView2(HashMap<AtlasType, AtlasDataReader> atlases) {
        return new HarvestableSprite(this, atlases);
    }

    @Override
    public void renderWith(PlayerData userState) {
        collectYield(userState, getAnimalCount());
    }

    @Override
    public List<String> getAssetPaths() {
        // Grown cages swap to the animation frames; the same canGrowNow switch picks the base name
        // and the large flag below.
        return canGrowNow() ? getAnimalType().getFrameNames() : getAnimalType().getAssetPaths();
    }

    @Override
    public String getImageBaseName() {
        return canGrowNow() ? getAnimalType().getAnimationName() : getAnimalType().getImageBaseName();
    }

    @Override
    public boolean isLarge() {
        return canGrowNow() ? getAnimalType().isPremium() :  getAnimalType().isLarge();
    }

    @Override
    public void tick() {
        super.tick();
        checkBuildReady2();
    }

    @Override
    public GridSprite createView(HashMap atlases) {
        return createView2(atlases);
    }

    @Override
    public boolean canPlace(GameGrid gameGrid) {
        // Only one cage per animal type may be on the grid.
        return gameGrid.findBuilding(getAnimalType()) == null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AnimalCage)) return false;
        AnimalCage that = (AnimalCage) o;
        // Equality depends only on the type name, so two cages of the same type at different
        // positions compare equal.
        return this.getAnimalType().getName().equals(that.getAnimalType().getName());
    }

    public boolean isBuildDueAt(long when) {
        // A build is due only while the cage is empty, placed on the grid, and its wait has ended
        // by the given time.
        return isHarvested()
                && getNextHarvestTime() <= when
                && getPlacementState() == PlacementState.PLACED;
    }

    @Override
    public void update() {
        // Called on every update; GameDatabase.removeDragon saves the cage and keeps it observed.
        GameDatabase.getDefaultInstance().removeDragon(this);
    }

    @Override
    public int getTileCount() {
        return animalCount;
    }

    /**
     * @return whether the animal count is at least the type's minimum and below its adult level.
     */
    public boolean isInLevelRange() {
        // Example: with a minimum of 2 and an adult level of 5, counts 2 through 4 are in range.
        return animalCount >= getAnimalType().getSize2() && animalCount < getAnimalType().getAdultLevel();
    }

    public Price getNextStage() {
        return getAnimalType().getStage(animalCount + 1);
    }

    public String getImagePath() {
        // Empty cages show the nest, grown cages show the resized adult image, and all others show
        // the type's regular image.
        return isHarvested() ? getNestImagePath() : canGrowNow() ? getAnimalType().getResizedImagePath() : getAnimalType().getImagePath();
    }

    /**
     * Requests a random animation and notifies observers if the database is initialized.
     */
    public void randomlyAnimate() {
        TapZooLog.logInfo("RandomlyAnimate", getName());
        pendingRandomAnimation = true;
        // The flag is set even without a database, so the request waits until
        // consumeRandomAnimation reads it.
        if(GameDatabase.isInitialized()) {
            notifyObservers();
        }
    }

    /**
     * Checks to see whether a random animation has been requested, if so, returns true and resets the state.
     * Otherwise, returns false.
     */
    public boolean consumeRandomAnimation() {
        // The flag is read and cleared in one step, so each request triggers at most one
        // animation.
        boolean pending = pendingRandomAnimation;
        pendingRandomAnimation = false;
        return pending;
    }

    @Override
    public boolean isInfinite() {
        // Compares against the current time, so the result changes as the clock passes the next
        // harvest time.
        return isBuildDueAt(WallClock.getTimeInMillis());
    }

    @Override
    protected void onPlaced() {
        super.onPlaced();
        checkBuildReady2();
        notifyObservers();
    }

    public long getNextHarvestTime() {
        // Example: a growStartTime of 1,000,000 and a 60-second duration give 1,060,000 ms.
        return growStartTime + getAnimalType().getHarvestDurationSeconds() * 1000;
    }

    public long getRemainingTime() {
        // Clamped so that an overdue cage reports zero rather than a negative time.
        return Math.max(0, getNextHarvestTime() - WallClock.getTimeInMillis());
    }

    /**
     * Clears the build start time of an empty cage and checks the build again.
     */
    public void restartBuild() {
        if (isHarvested()) {
            // With a zero start, the next harvest time is just the duration, which lies far in the
            // past, so a placed empty cage becomes due at once.
            growStartTime = 0L;
            checkBuildReady2();
        }
    }

    public boolean isGrowable() {
        return isAdult() && !hasGrown();
    }

    public boolean hasGrown() {
        return isGrown;
    }

    public void grow() {
        if (isAdult()) {
            isGrown = true;
            notifyObservers();
        }
    }

    @Override
    public int hashCode() {
        return (null != getAnimalType()) ? getAnimalType().hashCode() : 0;
    }

    public AnimalType getAnimalType() {
        return (AnimalType) getType();
    }

    @Override
    public boolean isHarvested() {
        return animalCount == 0;
    }

    @Override
    public Price getPrice() {
        return getAnimalType().getSellPrice().times(getAnimalCount());
    }

    @Override
    public String toString() {
        return "Cage{" +
                "animalType=" + getAnimalType() +
                ", gameGridPoint=" + position +
                ", lastHarvestTime=" + growStartTime +
                ", getAnimalCount=" + animalCount +
                '}';
    }

    public boolean isAdult() {
        return isAdultStage(animalCount);
    }

    public int getAnimalCount() {
        return animalCount;
    }

    public void addAnimal() {
        animalCount++;
        notifyObservers();
    }

    public void playAnimation() {
        // The flag is true only during the synchronous notification, so isHarvestBlocked reports
        // true while observers react.
        animating = true;
        notifyObservers();
        animating = false;
    }

    @Override
    public boolean isHarvestBlocked() {
        return isHarvested() || animating;
    }

    @Override
    public boolean isMovable() {
        return true;
    }

    @Override
    public boolean isPassable() {
        return true;
    }

    public void populate(ZooActivity activity) {
        // Only an empty cage is refilled. The start time is restamped before observers are
        // notified and the finish alarm is scheduled.
        if (isHarvested()) {
            animalCount = getAnimalType().getStartCount();
            growStartTime = WallClock.getTimeInMillis();
            notifyObservers();
            activity.getGameGrid().scheduleFinishAlarm(activity);
        }
    }

    protected boolean isAdultStage(int count) {
        return count >= getAnimalType().getAdultLevel();
    }
}
