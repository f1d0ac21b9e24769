/*
 * Battlebook tabs, each with its own card art and empty-page art.
 */
package com.vallalix.android.tapzoo.scene;

public enum BookFilter {
	Active, Locked, Completed;
}
