/*
 * Shows a boat sprite anchored at its bottom center and drives its frame animation. startSailing
 * plays the boat's default frames. setDirection plays one of two directional frame sets, mirrored
 * horizontally for the other two directions. Each switch first sets the frame-1 image, then hands
 * the frame list to runSailAnimation.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BoatType;
import com.vallalix.android.tapzoo.game.Direction;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.List;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

/**
 * An animated view that shows the boat avatar in the game.
 *
 */
public class BoatView extends BattleSprite {

  private CCSprite sprite;
  private CCRepeatForever sailAction;
  private final BoatType boat;
  
  public BoatView(final BoatType boat) {
    this.boat = boat;
    sprite = ImageLoader.getInstance().createSprite(boat.getDockedImagesBase() + "-1.png");
    sprite.setAnchorPoint(0.5f, 0);
    sprite.setTag(87590);
    sprite.setNameTag(NodeTag.BOAT.name() + " for " + boat.getName());
  }

  private void playAnimation(final String direction) {
    String base = boat.buildImageName(direction);
    ImageLoader.getInstance().refreshSprite(sprite, base + "-1.png");
    List<String> images = boat.getImagesFor(direction);
    runSailAnimation(images);
  }

  private void playDefaultAnimation() {
    ImageLoader.getInstance().refreshSprite(sprite, boat.getDockedImagesBase() + "-1.png");
    List<String> images = boat.getImages();
    runSailAnimation(images);
  }
  
  /**
   * Loads sprite frames, creates an animation, and runs it when there is more
   * than one frame.
   */
  private void runSailAnimation(List<String> images) {
    // One frame or none needs no animation, and the static image set just before is kept;
    // otherwise the running loop is stopped first so that loops do not stack.
    if (images.size() > 1) {
      if (sailAction != null) {
        sprite.stopAction(sailAction);
      }
      // Frames advance every 0.1 seconds, and the loop repeats until it is replaced.
      CCAnimation animation = CCAnimation.animation("sail", 0.1f);
      ImageLoader.getInstance().addFrameList(animation, images);
      sailAction = CCRepeatForever.action(CCAnimate.action(animation));
      sprite.runAction(sailAction);
    }
  }

  public void setDirection(Direction direction) {
    // South and east share the dl frames, and west and north share the ul frames; east and north
    // are the flipped versions.
    switch (direction) {
    case south:
      playAnimation("dl");
      sprite.setFlipX(false);
      break;
    case west:
      playAnimation("ul");
      sprite.setFlipX(false);
      break;
    case north:
      playAnimation("ul");
      sprite.setFlipX(true);
      break;
    case east:
      playAnimation("dl");
      sprite.setFlipX(true);
      break;
    }
  }

  @Override
  public CCSprite getSprite() {
    return sprite;
  }

  public void startSailing() {
    playDefaultAnimation();
  }
}
