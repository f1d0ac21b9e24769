/*
 * GL resource task that loads a downloaded image as a texture. It maps the action's file to its
 * cache location through the download ImageLoader and applies that absolute path to a new
 * SpriteHolder.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.download.ImageLoader;
import com.vallalix.android.tapzoo.util.SpriteHolder;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class ImageLoadTask implements GLResourceHelper.GLResourceTask {
  final ImageLoadAction action;

  ImageLoadTask(ImageLoadAction action) {
    this.action = action;
  }

  @Override
  public void perform(GL10 context) {
    // The holder is local and is not kept; the call is made for the texture that applyTexture
    // loads.
    SpriteHolder saleSprite = new SpriteHolder();
    saleSprite.applyTexture(ImageLoader
        .getInstance().toCachePath(action.file).getAbsolutePath());
  }
}
