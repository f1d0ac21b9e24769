package com.vallalix.android.tapzoo.game;

/**
 * A prize granted on completion of a Battlebook set.
 */
public abstract class BattlebookReward {
    private String description;
    private String subtitle;

    /**
     * Subtitle may later be replaced through setSubtitle.
     */
    protected BattlebookReward(String subTitle) {
        this.subtitle = subTitle;
    }

    /** Grants the reward's items to the given item collection. */
    public abstract void grant(ItemCollection itemState);

    /** Set the reward's associated text "You've collected X in Y and got a reward!" */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Set the subtitle of a reward. */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** Apply reward to player state. */
    public abstract void applyTo(PlayerData player);

    /** Gets image path of background image for reward. */
    public abstract String getImagePath();

    /** Gets scale of the reward image. */
    public abstract float getScale();

    /** Gets whether the reward image is shown inline. */
    public abstract boolean isInline();

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
