/*
 * Builds the dragon-selection script for a battle from a block rule and a config. It also creates
 * a DragonRoster sized to that script's selection limit, but only on the first call to getResult,
 * and returns the same instance afterwards. Subclasses can override createResult to change the
 * roster and onPick to react to picks.
 */
package com.vallalix.android.tapzoo.game;

public class BattleSetup {
	protected TutorialRules dragonSource;
	protected DragonRoster cachedResult;
	protected BattleDragon2 config;
	
	public BattleSetup(BlockRule blockRule, BattleDragon2 option) {
        config = option;
        dragonSource = BattleScriptFactory.getInstance().createScript(blockRule, option);
    }

    public void onPick(int position) {
    	// Subclasses can do something, if needed.
    }
    
    protected DragonRoster createResult() {
    	return new DragonRoster(config, dragonSource.getSelectionLimit());
    }

    public BattleDragon2 getConfig() {
        return config;
    }

    public TutorialRules getDragonSource() {
        return dragonSource;
    }

	public DragonRoster getResult() {
		if (cachedResult == null) {
			cachedResult = createResult();
		}
		return cachedResult;
	}
}
