package com.vallalix.android.tapzoo.game;

/**
 * A combatant that can be shown in battle, and that can list the asset names it needs.
 */
public interface BattleDragon2 extends NameListProvider {
    public String getId();

    public WeightedElementPicker getElement();

    public String getDisplayName();

    public int getLevel();

    public float getBattleBonus();

    public BattleTheme getTheme();

    public String getAvatarPath();

    /**
     * won asks for the reward of a won battle, but implementations may ignore it.
     */
    public int getCoinReward(final boolean won);

    public int getPointReward(final boolean won);
}
