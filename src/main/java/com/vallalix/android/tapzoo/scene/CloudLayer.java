/*
 * Cloud layer that prompts its controller on every visit, so clouds start once their textures
 * load.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;

/**
 * The layer that displays clouds.
 * 
 * 
 */
public class CloudLayer extends CCLayer {

  private CloudController controller;

  public CloudLayer(CloudController controller) {
    this.controller = controller;
  }

  @Override
  public void visit(GL10 gl) {
    super.visit(gl);
    // Runs every frame; after the first start, startIfLoaded returns at once.
    controller.startIfLoaded();
  }
}
