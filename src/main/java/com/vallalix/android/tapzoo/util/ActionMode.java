/*
 * Chooses whether ActionBuilder plays collected actions in order or together.
 */
package com.vallalix.android.tapzoo.util;

public enum ActionMode {
    SEQUENCE,PARALLEL;
}
