/*
 * GL resource task that creates the owner's screen for its activity and shows it. Any Throwable
 * from either step is stored in the owner's failure field, and then handleFailure is called.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.scene.BaseScreen;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class ShowDialogTask implements GLResourceHelper.GLResourceTask {
  final ViewFactory owner;

  ShowDialogTask(ViewFactory owner) {
    this.owner = owner;
  }

  @Override
  public void perform(GL10 context) {
    try {
      BaseScreen dialog = owner.createScreen(owner.activity);
      dialog.show();
    } catch (Throwable t) {
      // The throwable is stored before the call, so it is already in place when handleFailure
      // runs.
      owner.failure = t;
      owner.handleFailure();
    }
  }
}
