/*
 * Describes one kind of boat: its name, the base names and frame counts of its moving and docked
 * animations, a docked grid position and the share of time spent docked. Frame name lists come
 * from ImageLoader.frameNames and are rebuilt on each call. getNames combines the docked frames
 * with the moving frames for the "ul" direction to list the images the boat needs.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.collect.Lists;

import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.List;

public class BoatType implements NameListProvider {
	private final String name;
	private final String imagesBaseName;
	private final int imageCount;
	private final String dockedImagesBase;
	private final int dockedImageCount;
	private final GridPoint dockedPosition;
	private final int timeDockedPercent;
	
	public BoatType(String name, String imagesBaseName, int imageCount,
			String dockedImagesBase, int dockedImageCount,
			GridPoint dockedPosition, int timeDockedPercent) {
		this.name = name;
		this.imagesBaseName = imagesBaseName;
		this.dockedImagesBase = dockedImagesBase;
		this.imageCount = imageCount;
		this.dockedImageCount = dockedImageCount;
		this.dockedPosition = dockedPosition;
		this.timeDockedPercent = timeDockedPercent;
	}
	
	private static List<String> buildImageList(String imagesBaseName, int imageCount) {
	    // A count of one or less means no animation, so the list is empty. That empty case is a
	    // new ArrayList, which getNames can add to.
	    if (imageCount <= 1) {
	        return Lists.newArrayList();
	    } else {
	        return ImageLoader.getInstance().frameNames(imagesBaseName, imageCount, "-", 1);
	    }
	}
	
	public List<String> getImagesFor(String direction) {
	    // Moving frames use the base name, then "_", then the direction: base "ferry" with "ul"
	    // gives "ferry_ul", together with the moving frame count.
	    return buildImageList(buildImageName(direction), getImageCount());
	}
	
	public String buildImageName(String direction) {
	    return getImagesBaseName() + "_" + direction;
	}

	@Override
	public List<String> getNames() {
	    // The docked frame list becomes the result and receives the moving frames, so docked names
	    // come first.
	    List<String> names = getImages();
	    names.addAll(getImagesFor("ul"));
	    return names;
	}

	public String getName() {
		return name;
	}
	
	public List<String> getImages() {
	    return buildImageList(getDockedImagesBase(), getDockedImageCount());
	}
	
	public String getImagesBaseName() {
		return imagesBaseName;
	}
	
	public String getDockedImagesBase() {
		return dockedImagesBase;
	}
	
	public int getImageCount() {
		return imageCount;
	}
	
	public int getDockedImageCount() {
		return dockedImageCount;
	}
	
	public int getTimeDockedPercent() {
		return timeDockedPercent;
	}


	@Override
	public String toString() {
		return "BoatType{"
				+ "name='" + name + '\'' + '}';
	}
}
