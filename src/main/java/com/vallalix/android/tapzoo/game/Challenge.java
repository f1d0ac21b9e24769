package com.vallalix.android.tapzoo.game;

/** A special condition checked against a dragon roster. */
public abstract class Challenge {
    /**
     * Return whether this roster is a victory that satisfies this requirement.
     */
    public boolean check(DragonRoster roster) {
        // matches runs only for a victory, so subclasses need not check for a win themselves.
        return roster.isVictory() && matches(roster);
    }

    protected abstract boolean matches(DragonRoster roster);

    /**
     * Returns the one-line display text.
     */
    public abstract String getDisplayText();

    /**
     * Returns the display text with spaces turned into line breaks
     * so that lines are about 17 characters long.
     */
    public String getWrappedDisplayText() {
        StringBuilder result = new StringBuilder(getDisplayText());
        int lastSpaceIndex = 0;
        // Each pass turns the last space within 17 characters after the previous break into a
        // newline. A word longer than 17 is left whole. lastIndexOf searches backwards from that
        // point, so it can find the break already made and stop there.
        while ((lastSpaceIndex + 17 < result.length()) &&
                       ((lastSpaceIndex = result.lastIndexOf(" ", lastSpaceIndex + 17)) != -1)) {
            result.replace(lastSpaceIndex, lastSpaceIndex+1, "\n");
        }
        return result.toString();
    }
}
