/*
 * Reward that acts only on PlayerData: applyTo adds the gold Price, while grant adds no items, so
 * applyRewards replays never re-add currency. It shows a fixed badge image at full scale, not
 * inline.
 */
package com.vallalix.android.tapzoo.game;

/** Reward for gold. */
public class GoldReward extends BattlebookReward {
    protected Price gold;

    public GoldReward(Price gold, String subTitle) {
        super(subTitle);
        this.gold = gold;
    }

    @Override
    public void grant(ItemCollection itemState) {}

    @Override
    public void applyTo(PlayerData player) {
        player.addPrice(gold);
    }

    @Override
    public String getImagePath() {
        return "Battlebook/badge_reward_gold_2x.png";
    }

    @Override
    public float getScale() {
        return 1;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    public Price getGold() {
        return gold;
    }
}
