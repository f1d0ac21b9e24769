/*
 * GL task used by dismissTopPopup that calls the popup's onHidden. The subclasses shown, such as
 * LtoPopup and ItemPopup2, dismiss themselves there.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class ScreenPopupDismissTask implements GLResourceHelper.GLResourceTask {

  final ScreenLayer screen;
  final BaseScreen popup;

  ScreenPopupDismissTask(ScreenLayer screen, BaseScreen popup) {
    this.screen = screen;
    this.popup = popup;
  }

  @Override
  public void perform(GL10 gl) {
    popup.onHidden();
  }

}
