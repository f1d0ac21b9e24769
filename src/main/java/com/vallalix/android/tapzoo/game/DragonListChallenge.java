package com.vallalix.android.tapzoo.game;

import java.util.List;

import com.vallalix.android.tapzoo.util.TextFormatter;

/**
 * Requires only the listed dragons be used (or no listed
 * dragons be used) in the roster.
 */
public class DragonListChallenge extends Challenge {
    /**
     * This works in one of two ways. With onlyListed true, every dragon's element must be in the
     * list. With it false, none may be.
     */
    private final List<ElementType> dragons;
    private final boolean onlyListed;

    public DragonListChallenge(List<ElementType> dragons, boolean onlyListed) {
        this.dragons = dragons;
        this.onlyListed = onlyListed;
    }

    @Override
    protected boolean matches(DragonRoster roster) {
        // An empty roster matches either way.
        for (int round = 0; round < roster.getSize(); round++) {
            // Each dragon must be listed, or each unlisted, as onlyListed says.
            if (dragons.contains(roster.getDragon(round).getElement()) != onlyListed) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getDisplayText() {
        return "Win with " + (onlyListed ? "only " : "no ") +
                       TextFormatter.joinNames(dragons, "or") + " dragons";
    }
}
