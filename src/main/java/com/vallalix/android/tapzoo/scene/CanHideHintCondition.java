/*
 * Cancelable passed into the opponent's element cycle; it reports cancelled whenever the battle's
 * hint flag is false.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.util.Cancelable;

class CanHideHintCondition implements Cancelable {

	final BattleScene battle;
	
    CanHideHintCondition(BattleScene battle) {
    	this.battle = battle;
	}

	@Override
	public boolean isCancelled() {
		return !battle.hintVisible;
	}
	
}
