package com.vallalix.android.tapzoo.animation;

import java.util.List;

/**
 * Describes one animation to load: its frame file paths, or the sheet that holds them when
 * isSpriteSheet is true.
 */
public interface AnimationSource {

    // get the name of the animation
    String getName();

    // animation frames
    List<String> getFramePaths();

    // name of the sprite sheet, if animation is loaded from one
    String getSheetName();
    
    // play the animation in reverse after it has played forward
    boolean isReversible();
    
    // are the frames taken from a sprite sheet
    boolean isSpriteSheet();

}
