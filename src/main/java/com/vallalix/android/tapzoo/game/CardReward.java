/*
 * Reward that adds an AbstractAnimal card to the ItemCollection when granted and changes nothing
 * in PlayerData. It shows the card's own image inline at full scale, and RewardGrantListener keeps
 * a subtitle only for this reward type.
 */
package com.vallalix.android.tapzoo.game;

/** Reward for winning an animal card. */
public class CardReward extends BattlebookReward {
    protected AbstractAnimal card;

    public CardReward(AbstractAnimal animal, String subTitle) {
        super(subTitle);
        this.card = animal;
    }

    @Override
    public void grant(ItemCollection itemState) {
        itemState.addItem(card);
    }

    @Override
    public void applyTo(PlayerData player) {}

    @Override
    public String getImagePath() {
        return card.getImagePath2();
    }

    @Override
    public float getScale() {
        return 1f;
    }

    @Override
    public boolean isInline() {
        return true;
    }

    public AbstractAnimal getCard() {
        return card;
    }
}
