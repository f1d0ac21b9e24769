package com.vallalix.android.tapzoo.game;

/**
 * How the availability of an animal is restricted.
 */
public enum UnlockType {
    /**
     * NONE means always available; DATE and LEVEL depend on the LTOs toggle.
     */
    NONE,
    DATE,
    LEVEL
}
