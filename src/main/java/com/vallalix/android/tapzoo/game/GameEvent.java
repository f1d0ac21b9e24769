/*
 * Enumerates tutorial and gameplay events; getLowerName returns the constant's name in lower case,
 * so GORILLA_WAS_PLACED yields gorilla_was_placed.
 */
package com.vallalix.android.tapzoo.game;

public enum GameEvent {

    TUTORIAL_OK_BUTTON_CLICKED,
    GORILLA_WAS_SELECTED,
    GORILLA_WAS_PLACED,
    GORILLA_WAS_SELECTED_TWICE,
    GORILLA_WAS_BRED,
    NEIGHBOR_WAS_VISITED,
    RETURNED_HOME,
    GORILLA_WAS_HARVESTED,
    GORILLA_HARVEST_TIME_INSPECTED, TUTORIAL_OK_BUTTON_CLICKED_TWICE;

    public String getLowerName() {
        return name().toLowerCase();
    }

}
