/*
 * Holds one achievement's configuration and evaluates it against a player's AchievementData. The
 * constructor turns the raw config strings into game objects through the catalog and registry
 * singletons. It also trims image and audio names to null when they are blank and parses the date
 * window. Requirement checks and the weighted percent read the requirement list, and date checks
 * read WallClock. Equality is by id; prerequisites are looked up by id through AchievementRegistry
 * when they are read.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.Date;
import java.util.List;

/** define an achievement */
public class AchievementDefinition implements NameListProvider {
    private final String achievementId;
    /** name of the achievement */
    private final String name;
    /** description of the achievement */
    private final String description;
    /** player level required */
    private final int requiredLevel;
    /** can the achievement be repeated ? */
    private final boolean repeatable;
    /** ids of prerequisite achievements */
    private final List<String> prerequisiteIds;
    /** requirements to complete the achievement */
    private final List<Requirement> requirements;
    /** xp reward for completing the achievement */
    private final long xpReward;
    /** coin reward */
    private final long coinReward;
    /** sorting order priority */
    private final int priority;

    private final String smallIcon;
    private final String mediumIcon;
    private final String largeIcon;
    private final String completionText;
    private final String hintText;
    private final String thumbnailImage;
    private String tag;
    private String iconFile;
    private String completionImage;
    private final boolean secret;

    private final boolean hidden;
    private final Date startDate;
    private final Date endDate;
    private final BoatType sailAwayBoat;
    private String audioName;
    private final PurchaseSource rewards;
    private final AbstractAnimal unlockItem;
    private final BoatType boatToRemove;
    private final List<GameObjectType> rewardItems;
    /**
     * True only when the constructor got a non-null but empty reward-id list; hasNoRequirements
     * reads it together with the requirement list.
     */
    private final boolean requirementsEmpty;

    /**
     * Package-private, so definitions are built only inside this package. getRidOf is resolved as
     * both an object and a boat, removeBoatId becomes the sail-away boat, and rewardItems ids are
     * resolved to game object types.
     */
    AchievementDefinition(
            String id,
            String name,
            String description,
            int requiredLevel,
            boolean repeatable,
            List<String> prereqs,
            List<Requirement> requirements,
            long xpReward,
            long coinReward,
            List<String> rewardItems,
            PurchaseSource rewards,
            String getRidOf,
            int priority,
            String smallIcon,
            String mediumIcon,
            String largeIcon,
            String completionText,
            String hintText,
            String thumbnailImage,
            String tag,
            String iconFile,
            String completionImage,
            boolean secret,
            boolean hidden,
            String removeBoatId,
            String audioName,
            String startDate,
            String endDate) {
        this.achievementId = id;
        this.name = name;
        this.description = description;
        this.requiredLevel = requiredLevel;
        this.repeatable = repeatable;
        this.prerequisiteIds = prereqs;
        this.requirements = requirements;
        this.xpReward = xpReward;
        this.coinReward = coinReward;
        this.priority = priority;
        this.smallIcon = smallIcon;
        this.mediumIcon = mediumIcon;
        this.largeIcon = largeIcon;
        this.completionText = completionText;
        this.hintText = hintText;
        this.thumbnailImage = trimToNull(thumbnailImage);
        this.tag = tag;
        this.iconFile = trimToNull(iconFile);
        this.completionImage = trimToNull(completionImage);
        this.secret = secret;
        this.hidden = hidden;
        this.startDate = TimeFormatter.parseDate(startDate);
        this.endDate = TimeFormatter.parseDate(endDate);

        // A null or empty id means there is no sail-away boat; otherwise the lookup is made with
        // the flag set to false.
        if (removeBoatId == null || removeBoatId.length() == 0)
            this.sailAwayBoat = null;
        else
            this.sailAwayBoat = BoatTypeRegistry.getInstance().getBoatType(removeBoatId, false);
        this.audioName = trimToNull(audioName);
        // A null rewards source is replaced with an empty PurchaseSource, so getRewardItem,
        // getBoatToAdd and getLocation can call it without a null check.
        this.rewards = rewards != null ? rewards : new PurchaseSource((AbstractAnimal) null, null);

        // The same id is looked up in both the catalog and the boat registry, so one, both or
        // neither of the fields may end up set.
        if (getRidOf != null) {
            this.unlockItem = GameObjectCatalog.getInstance().findObject(getRidOf, true);
            this.boatToRemove = BoatTypeRegistry.getInstance().getBoatType(getRidOf, true);
        } else {
            this.unlockItem = null;
            this.boatToRemove = null;
        }

        this.rewardItems = Lists.newArrayList();
        if (rewardItems != null) {
            // Each key is tried as an animal type, then as a catalog object, then as an avatar
            // type. Keys that match none of these are dropped without error, so ["a","b"] with "b"
            // unknown gives one reward item.
            for (String key : rewardItems) {
                AbstractAnimal type = AnimalTypeRegistry.getInstance().getAnimalType(key, true);
                if (type == null)
                    type = GameObjectCatalog.getInstance().findObject(key, true);
                GameObjectType addMe = type == null ? AvatarType.findByName(key, true) : type;
                if (addMe != null) {
                    this.rewardItems.add(addMe);
                }
            }
            // Reads the size of the input list, not the resolved list, so a list whose keys all
            // fail still gives false here.
            this.requirementsEmpty = rewardItems.isEmpty();
        } else {
            this.requirementsEmpty = false;
        }
    }

    /**
     * Turns " a.png " into "a.png", and turns null, "" or all-whitespace input into null.
     */
    private static String trimToNull(String s) {
        String result = null;
        if (s != null) {
            s = s.trim();
            int len = s.length();
            if (len > 0)
                result = s;
        }
        return result;
    }

    /** is this achievement available to a player at a given level? */
    public boolean isAvailableTo(AchievementData state) {
        // Needs the player's level to be at least the required level and needs the definition to
        // have requirements.
        return state.getLevel() >= getRequiredLevel() && !hasNoRequirements();
    }

    /** are all requirements for this achievement met? */
    public boolean requirementsMet(AchievementData gameState, Achievement2 achievement) {
        // An empty list never counts as met, so a definition without requirements can never
        // complete.
        if (requirements.isEmpty())
            return false;
        for (Requirement condition : requirements)
            if (!condition.isSatisfied(gameState, achievement))
                return false;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            AchievementDefinition that = (AchievementDefinition) o;
            return !(achievementId != null ? !achievementId.equals(that.achievementId) : that.achievementId != null);
        }
        return false;
    }

    /**
     * Adds up each requirement's capped value and each weight, then rounds the ratio to a percent.
     * For example, weights 10 and 1 with values 5 and 1 give 6/11 = 54.5, which rounds to 55. An
     * empty list, or a total weight of zero, gives 0.
     */
    public int getPercentComplete(AchievementData state, Achievement2 achievement) {
        int percentComplete = 0;
        int totalWeight = 0;
        int weightedTotal = 0;
        for (Requirement r : requirements) {
            // accumulate proportions
            weightedTotal += r.getCappedValue(state, achievement);
            totalWeight += r.getWeight(state);
        }
        if (totalWeight != 0) {
            percentComplete = Math.round(((float) weightedTotal / totalWeight) * 100);
        }

        return percentComplete;
    }

    public List<Requirement> getRequirements() {
        return requirements;
    }

    /** returns true if this activity has no (valid) requirements */
    public boolean hasNoRequirements() {
        return requirements.isEmpty() || requirementsEmpty;
    }

    public AbstractAnimal getRewardItem() {
        return rewards.getAnimalItem();
    }

    public AbstractAnimal getUnlockItem() {
        return unlockItem;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getImagePath() {
        return mediumIcon;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getTitle() {
        return tag;
    }

    /**
     * Returns the trimmed iconFile value, or null when it was blank.
     */
    public String getMessage() {
        return iconFile;
    }

    /**
     * Adds the completion-images folder prefix; null when no image was configured.
     */
    public String getImageUrl() {
        return completionImage == null ? null : "Achievements/CompletionImages/" + completionImage;
    }

    public String getCompletionText() {
        return completionText;
    }

    /**
     * The book dialog shows the completion text, so it is used when there is one. Throws if
     * completionText is null; an empty string reads as having no text.
     */
    public boolean usesBookDialog() {
        return completionText.length() > 0;
    }

    public String getHintText() {
        return hintText;
    }

    public String getThumbnailImagePath() {
        return thumbnailImage == null ? null : "Achievements/CompletionImages/" + thumbnailImage;
    }

    @Override
    public List<String> getNames() {
        // The three icon names go in even if they are null; the thumbnail path is added only when
        // one exists.
        List<String> names = Lists.newArrayList(getSmallIcon(), getImagePath(), getLargeIcon());
        if (getThumbnailImagePath() != null)
            names.add(getThumbnailImagePath());
        return names;
    }

    /**
     * Returns the secret flag.
     */
    public boolean usesCustomDialog() {
        return secret;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public String getAudioName() {
        return audioName;
    }

    public long getXpReward() {
        return xpReward;
    }

    public String getDescription() {
        return description;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getId() {
        return achievementId;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public long getCoinReward() {
        return coinReward;
    }

    public List<GameObjectType> getRewardItems() {
        return rewardItems;
    }

    public BoatType getBoatToAdd() {
        return rewards.getAchievementItem();
    }

    public BoatType getBoatToRemove() {
        return boatToRemove;
    }

    public BoatType getSailAwayBoat() {
        return sailAwayBoat;
    }

    public GridPoint getLocation() {
        return rewards.getOwner();
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Both dates are needed; if only one is set, there is no window.
     */
    public boolean hasDateRange() {
        return startDate != null && endDate != null;
    }

    /**
     * Both ends are inclusive, and with no window every time counts as inside.
     */
    public boolean isWithinDateRange() {
        if (hasDateRange()) {
            long currentTime = WallClock.getTimeInMillis();
            return currentTime <= endDate.getTime() && currentTime >= startDate.getTime();
        }
        return true;
    }

    /** return number of seconds left to complete this achievement (if it has one & is active) */
    public long getSecondsRemaining() {
        // Needs an end date. Integer division cuts off partial seconds, so 90500 ms left gives 90,
        // and the value goes negative once the end has passed.
        return (endDate.getTime() - WallClock.getTimeInMillis()) / 1000;
    }

    /** returns list of prerequisite achievements */
    public List<AchievementDefinition> getPrerequisites() {
        // Lists.transform returns a lazy view, so each element is looked up in the registry when
        // it is read, not when this method is called.
        return Lists.transform(prerequisiteIds, new DefinitionLookupFunction(this, AchievementRegistry.getInstance()));
    }


    /** the level at which the user should unlock the activity */
    public int getRequiredLevel() {
        return requiredLevel;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name + " (" + achievementId + ")";
    }
}
