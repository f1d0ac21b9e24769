/*
 * Download callback that passes a CacheWriteTask to the shared GL resource helper, so the
 * downloaded image's texture is applied as GL work.
 */
package com.vallalix.android.tapzoo.scene;

import java.io.File;

import org.cocos2d.opengl.GLResourceHelper;

class CacheDownloadTask implements Runnable {

  final LtoEligibilityPredicate predicate;
  final File file;

  CacheDownloadTask(LtoEligibilityPredicate predicate, File f) {
    this.predicate = predicate;
    this.file = f;
  }

  @Override
  public void run() {
    GLResourceHelper.sharedHelper().perform(new CacheWriteTask(this));
  }
}
