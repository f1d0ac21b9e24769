/*
 * The three placement states: placed, never placed, and being dragged.
 */
package com.vallalix.android.tapzoo.game;

public enum PlacementState {

    PLACED, NEVER_PLACED, DRAGGING
}
