/*
 * Chooses the tutorial rules object for a battle, through a shared instance that is created on
 * first use. The two tutorial troll ids are matched exactly before the type check, so they take
 * priority over the BattleDefinition branch. Any other BattleDefinition gets SourceTutorialRules,
 * and all remaining battles get plain TutorialRules.
 */
package com.vallalix.android.tapzoo.game;

public class BattleScriptFactory {
    private static BattleScriptFactory instance;

    public static BattleScriptFactory getInstance() {
        if (instance == null) {
            instance = new BattleScriptFactory();
        }
        return instance;
    }

    public TutorialRules createScript(final BlockRule blockRule,
            final BattleDragon2 battleDefinition) {
        if (battleDefinition.getId().equals("tutorialTroll0")) {
            return new MixynTutorial(blockRule, battleDefinition);
        } else if (battleDefinition.getId().equals("tutorialTroll")) {
            return new TutorialTrollScript(blockRule, battleDefinition);
        } else if (battleDefinition instanceof BattleDefinition) {
            return new SourceTutorialRules(blockRule,
                    (BattleDefinition) battleDefinition);
        } else {
            return new TutorialRules(blockRule, battleDefinition);
        }
    }

}
