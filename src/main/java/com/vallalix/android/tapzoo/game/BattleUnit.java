/*
 * Snapshot of one battle participant's element picker, level, name, avatar path and rules, copied
 * from a BattleDragon2 when the unit is built. Only BattleDefinition sources carry their own
 * rules; all other sources get a new BattleRules. toFighter wraps the unit in an EnemyCard.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.scene.EnemyCard;

public class BattleUnit {

    private final WeightedElementPicker element;
    private final int level;
    private final String name;
    private final String avatarPath;
    private final BattleRules bonuses;

    public BattleUnit(BattleSetup doBattle) {
        // Uses the setup's configured battle and that battle's own avatar path.
        this(doBattle.getConfig(), doBattle.getConfig().getAvatarPath());
    }

    public BattleUnit(BattleDragon2 dragon, String avatarPath) {
        this.element = dragon.getElement();
        this.level = dragon.getLevel();
        this.name = dragon.getDisplayName();
        this.avatarPath = avatarPath;
        if (dragon instanceof BattleDefinition) {
            this.bonuses = ((BattleDefinition) dragon).getBonuses();
        } else {
            this.bonuses = new BattleRules();
        }
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public WeightedElementPicker getElement() {
        return element;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    /** @return card representation of this unit */
    public EnemyCard toFighter() {
        // Creates a new card on each call.
        return new EnemyCard(this);
    }

    public BattleRules getBonuses() {
        return bonuses;
    }

}
