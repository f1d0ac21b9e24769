/*
 * Challenge that matches any dragon roster and is shown as "Win the Battle".
 */
package com.vallalix.android.tapzoo.game;

public class WinBattleGoal extends Challenge {

	@Override
	protected boolean matches(DragonRoster dragons) {
		return true;
	}

	@Override
	public String getDisplayText() {
		return "Win the Battle";
	}
}
