/*
 * When the cocos2d GL resource helper performs this task, the callback visits every secondary
 * WallClock listener. The GL handle is not used.
 */
package com.vallalix.android.tapzoo.game;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.util.Callback;

class GridUpdateTask implements GLResourceHelper.GLResourceTask {
  final WallClock objects;
  final Callback visitor;
  
  GridUpdateTask(WallClock objects, Callback visitor) {
    this.objects = objects;
    this.visitor = visitor;
  }

  @Override
  public void perform(GL10 gl) {
    // Each Ticker is passed to the visitor as it is, in the order WallClock returns them.
    for (Ticker ticker : objects.getSecondaryListeners()) {
      visitor.accept(ticker);
    }
  }
}
