/*
 * Package-private class with no fields or methods of its own.
 */
package com.vallalix.android.tapzoo.util;

class EmptyMarker {
	
}
