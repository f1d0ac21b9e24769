package com.vallalix.android.tapzoo.game;

/** A challenge that is never met. */
public class MysteryChallenge extends Challenge {

    @Override
    protected boolean matches(DragonRoster roster) {
        // Since matches is always false, check never passes.
        return false;
    }

    @Override
    public String getDisplayText() {
        return "Mystery!";
    }

}
