/*
 * Replaces the sprite's texture, including any spinner, through SpriteCache with the image at the
 * cache path. That path is the cache directory plus the file name only, so folders in the original
 * path are dropped.
 */
package com.vallalix.android.tapzoo.download;

import com.vallalix.android.tapzoo.scene.SpriteCache;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class SpriteTextureTask implements GLResourceHelper.GLResourceTask {
  final SpriteLoadTask spriteTask;

  SpriteTextureTask(SpriteLoadTask spriteTask) {
    this.spriteTask = spriteTask;
  }

  @Override
  public void perform(GL10 gl) {
    SpriteCache.getInstance().applyExternalTexture(
        spriteTask.sprite,
        spriteTask.owner.toCachePath(spriteTask.file).getAbsolutePath());
  }
}
