/*
 * GL-side task queued by BaseScreen.dismiss that asks the screen manager to remove the screen as a
 * popup.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class DismissScreenTask implements GLResourceHelper.GLResourceTask {
	final BaseScreen screen;

	DismissScreenTask(BaseScreen baseScreen) {
		this.screen = baseScreen;
	}

	public void perform(GL10 gl) {
		screen.getScreenManager().removePopup(screen);
	}
}
