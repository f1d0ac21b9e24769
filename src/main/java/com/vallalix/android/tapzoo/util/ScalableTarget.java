package com.vallalix.android.tapzoo.util;

/**
 * A texture-receiving object whose SIZE is connected to the SIZE of the source
 *   image.  Must scale to fit a desired size.
 */
public interface ScalableTarget extends TextureTarget {

	/** Scale the image to fit the desired size dimensions. */
	public void scaleToSize();
	
}
