/*
 * Single-method contract for objects that can be reset.
 */
package com.vallalix.android.tapzoo.tools;

public interface Resettable {
	void reset();
}
