package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.util.RandomUtils;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

/**
 * A sprite that is part of a cloud shadow duo. A cloud shadow duo consists of a
 * cloud and a shadow.
 * 
 * 
 */
public class Cloud extends CCNode {

  private CCSprite cloudSprite;
  private CCSprite shadowSprite;
  private static CCTexture2D cloudTexture;
  private static CCTexture2D shadowTexture;

  private final RunOnStopAction driftAction;
  private CloudLayer layer;
  CloudController controller;

  /**
   * Constructs a Cloud.
   * 
   * @param parent
   *          controller of the Cloud
   * @param layer
   *          of the Cloud
   */
  public Cloud(CloudController parent, CloudLayer layer) {
    this.driftAction = new RecycleAction(this);
    this.controller = parent;
    this.layer = layer;
    cloudSprite = createCloudSprite(1.5f);
    shadowSprite = createShadowSprite(1.5f);

    // Add the cloud and shadow to the layer
    layer.addChild(cloudSprite, 2000000000);
    layer.addChild(shadowSprite, 1);
    shadowSprite.setOpacity(120);
  }

  /**
   * Returns whether the cloud and shadow textures are loaded.
   */
  public static boolean isLoaded() {
    // Textures are requested once in the static block when the class loads.
    return cloudTexture.isLoaded() && shadowTexture.isLoaded();
  }

  /**
   * Returns a cloud sprite.
   * 
   * @return CCSprite
   */
  private CCSprite createCloudSprite(float scale) {
    CCSprite sprite = CCSprite.sprite(cloudTexture);
    sprite.setPosition(40, 200);
    sprite.setScale(scale);
    return sprite;
  }

  /**
   * Returns a shadow sprite.
   * 
   * @return CCSprite
   */
  private CCSprite createShadowSprite(float scale) {
    CCSprite sprite = CCSprite.sprite(shadowTexture);
    sprite.setScale(scale);
    return sprite;
  }

  /**
   * Sets the opacity of the cloud.
   */
  public void setCloudOpacity(int opacity) {
    cloudSprite.setOpacity(opacity);
  }

  /**
   * Selects a random speed between 70 and 120 and moves the cloud to 300 left
   * of the given minimum x position.
   */
  public void drift(float minX) {
    // Speed in units per second; duration is distance over speed, so 600 units at 100 take 6
    // seconds.
    float thePeople = RandomUtils.nextFloatInRange(70, 120);
    // driftAction runs after the move finishes and hands the cloud back for recycling.
    runAction(CCSequence.actions(
        CCMoveTo.action((getPosition().x - minX + 300) / thePeople,
            CGPoint.ccp(minX - 300, getPosition().y)), driftAction));
  }

  /**
   * Removes the cloud and the shadow from their layer and cleanup.
   */
  @Override
  public void removeFromParentAndCleanup(boolean cleanup) {
    // Sprites are children of the layer, not of this node, so they must be removed explicitly.
    cloudSprite.removeFromParentAndCleanup(cleanup);
    shadowSprite.removeFromParentAndCleanup(cleanup);
    super.removeFromParentAndCleanup(cleanup);
  }

  /**
   * Sets the position of the cloud including it's shadow.
   */
  @Override
  public void setPosition(float x, float y) {
    shadowSprite.setPosition(x, y);
    // The cloud floats 40 right and 200 above its shadow.
    cloudSprite.setPosition(40 + x, 200 + y);
    super.setPosition(x, y);
  }

  static {
    cloudTexture = CCTextureCache.sharedTextureCache().addImage("Clouds/Cloud.png");
    shadowTexture = CCTextureCache.sharedTextureCache().addImage("Clouds/CloudShadow.png");
  }
}
