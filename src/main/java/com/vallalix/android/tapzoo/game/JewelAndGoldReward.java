/*
 * Extends GoldReward so that applyTo adds the gold first, through super, and then the jewels
 * Price. It also swaps in a combined badge image, while grant, scale and inline display stay
 * inherited.
 */
package com.vallalix.android.tapzoo.game;

/** Reward for gold and jewels. */
public class JewelAndGoldReward extends GoldReward {
    protected Price jewels;

    public JewelAndGoldReward(Price gold, Price jewels, String subTitle) {
        super(gold, subTitle);
        this.jewels = jewels;
    }

    @Override
    public void applyTo(PlayerData player) {
        super.applyTo(player);
        player.addPrice(jewels);
    }

    @Override
    public String getImagePath() {
        return "Battlebook/badge_reward_goldandjewel_2x.png";
    }

    public Price getJewels() {
        return jewels;
    }
}
