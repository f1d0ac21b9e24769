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
     * withBonus asks for the value with the battle bonus included, but implementations may ignore
     * it.
     */
    public int getAttack(final boolean withBonus);

    public int getDefense(final boolean withBonus);
}
