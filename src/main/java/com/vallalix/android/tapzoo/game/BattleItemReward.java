/*
 * Reward that adds one AnimalType to an ItemCollection when granted and leaves PlayerData
 * unchanged; its picture is the item's level-0 sprite, shown inline at half scale.
 */
package com.vallalix.android.tapzoo.game;

/** Reward for a single item. */
public class BattleItemReward extends BattlebookReward {
    protected AnimalType item;

    public BattleItemReward(AnimalType item, String subTitle) {
        super(subTitle);
        this.item = item;
    }

    @Override
    public void grant(ItemCollection itemState) {
        itemState.addItem(item);
    }

    @Override
    public void applyTo(PlayerData player) {}

    public AnimalType getItem() {
        return item;
    }

    @Override
    public String getImagePath() {
        return item.getSpriteForLevel(0, true);
    }

    @Override
    public float getScale() {
        // 1 / 2f is float division and gives 0.5, whereas 1 / 2 would be integer division and give
        // 0.
        return 1 / 2f;
    }

    @Override
    public boolean isInline() {
        return true;
    }
}
