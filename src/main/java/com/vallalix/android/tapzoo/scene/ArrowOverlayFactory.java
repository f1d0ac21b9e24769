/*
 * Builds an overlay for a grid item: four copies of one arrow image placed around the item's
 * footprint plus a translucent green diamond. All offsets grow linearly with grid width, through
 * the factor 64 for x and 37 for y.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

/**
 * Builds the four corner arrows and the green highlight shown around an item
 * of the given grid width.
 */
public class ArrowOverlayFactory {

  public static CCLayer createArrowOverlay(int gridWidth) {
    float scaleFactor = 0.25f;
    float scaleRemainder = 1.0f-scaleFactor;
    float offsetRatioX = -0.5f+scaleFactor;
    // With gridWidth 2, offsetRatioX is -0.25, so offset0 is (32, 18.5), offset1 (-32, 18.5),
    // offset2 (32, 55.5) and offset3 (-32, 55.5): x sits a quarter of the scaled width either side
    // of the origin, and y at a quarter and three quarters of the scaled height.
    CGPoint offset0 = CGPoint.ccp(
        (gridWidth*64f)*(-offsetRatioX), 
        (gridWidth*37f)*(scaleFactor));
    CGPoint offset1 = CGPoint.ccp(
        (gridWidth*64f)*(offsetRatioX), 
        (gridWidth*37f)*(scaleFactor));
    CGPoint offset2 = CGPoint.ccp(
        (gridWidth*64f)*(-offsetRatioX), 
        (gridWidth*37f)*(scaleRemainder));
    CGPoint offset3 = CGPoint.ccp(
        (gridWidth*64f)*(offsetRatioX), 
        (gridWidth*37f)*(scaleRemainder));
    
    // The container is created with zero width and height, so its own colour covers nothing and it
    // only groups the children.
    CCColorLayer layer = CCColorLayer.node(ccColor4B.ccc4(0,0,0, 255), 0f, 0f);
    // All four arrows share one image scaled by 3. The flips mirror it, and the anchor picks which
    // corner of the sprite sits on its offset.
    CCSprite arrow0 = ImageLoader.getInstance().createSprite("UIElements/proposed_arrow_sw.png");
    arrow0.setScale(3);
    arrow0.setAnchorPoint(0.0f, 1.0f);
    arrow0.setFlipX(true);
    arrow0.setPosition(offset0);
    
    CCSprite arrow1 = ImageLoader.getInstance().createSprite("UIElements/proposed_arrow_sw.png");
    arrow1.setScale(3);
    arrow1.setAnchorPoint(1.0f, 1.0f);
    arrow1.setPosition(offset1);
    
    CCSprite arrow2 = ImageLoader.getInstance().createSprite("UIElements/proposed_arrow_sw.png");
    arrow2.setScale(3);
    arrow2.setAnchorPoint(0.0f, 0f);
    arrow2.setFlipX(true);
    arrow2.setFlipY(true);
    arrow2.setPosition(offset2);
    
    CCSprite arrow3 = ImageLoader.getInstance().createSprite("UIElements/proposed_arrow_sw.png");
    arrow3.setScale(3);
    arrow3.setAnchorPoint(1.0f, 0f);
    arrow3.setFlipY(true);
    arrow3.setPosition(offset3);
    
    layer.addChild(arrow0);
    layer.addChild(arrow1);
    layer.addChild(arrow2);
    layer.addChild(arrow3);
    // Added last at the default z-order, so the highlight draws over the arrows.
    layer.addChild(createHighlight(gridWidth));
    return layer ;
  }

  // An isometric plane w/ green paint, rotated so its edges
  // run parallel to the edges of the overlays around it
  private static CCLayer createHighlight(int gridWidth) {
    CCColorLayer layer = CCColorLayer.node(ccColor4B.ccc4(0,0,0, 255), 0f, 0f);
    // A green square at alpha 120 with side gridWidth * 45.070423 is rotated by -45 degrees, and
    // the parent's y-scale of 37/64 flattens it into a diamond. For gridWidth 1 the side is about
    // 45.07 and the diagonal about 63.7.
    CCColorLayer shortLayer = CCColorLayer.node(ccColor4B.ccc4(0,255,0,120), 
        gridWidth * 45.070423f, 45.070423f * gridWidth);
    shortLayer.setAnchorPoint(0,0);
    shortLayer.setRotation(-45f);
    layer.addChild(shortLayer);
    layer.setScaleY(37f/64f);
    layer.setPosition(0,0);
    return layer;
  }
}
