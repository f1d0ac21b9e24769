/*
 * Lists the three ways items can be grouped, parsed from text without regard to case and shown
 * with a capitalized display name.
 */
package com.vallalix.android.tapzoo.game;

public enum GroupingMode {
    BATTLE,
    LEVEL,
    ELEMENT;
    
    public static GroupingMode parse(String encodedMode) {
        // Upper-cases the text before valueOf, so "level" parses as LEVEL. Unknown text throws
        // IllegalArgumentException, and null throws NullPointerException.
        return GroupingMode.valueOf(encodedMode.toUpperCase());
    }

    public String getDisplayName() {
        String displayName = "Unknown";
        switch (this) {
        case BATTLE:
            displayName = "Battle";
            break;
        case LEVEL:
            displayName = "Level";
            break;
        case ELEMENT:
            displayName = "Element";
            break;
        }
        return displayName;
    }
}
