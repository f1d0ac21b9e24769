/*
 * Runs directly when the sprite's file is cached, or after its download completes, and passes
 * SpriteTextureTask to GLResourceHelper to set the texture.
 */
package com.vallalix.android.tapzoo.download;

import java.io.File;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.GLResourceHelper;

class SpriteLoadTask implements Runnable {
  final ImageLoader owner;
  final CCSprite sprite;
  final File file;

  SpriteLoadTask(ImageLoader imageLoader, CCSprite sprite, File file) {
    owner = imageLoader;
    this.sprite = sprite;
    this.file = file;
  }

  @Override
  public void run() {
    GLResourceHelper.sharedHelper().perform(new SpriteTextureTask(this));
  }
}
