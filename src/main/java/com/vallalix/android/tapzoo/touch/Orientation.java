package com.vallalix.android.tapzoo.touch;

/**
 * Enumeration of possible scrolling orientations.
 */
public enum Orientation {
    /**
     * Selects which coordinate, x or y, a scroll delta is measured along.
     */
    HORIZONTAL, VERTICAL
}
