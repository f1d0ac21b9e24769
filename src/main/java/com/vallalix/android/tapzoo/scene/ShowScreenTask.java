/*
 * GL-side task queued by BaseScreen.show that asks the screen manager to show the screen as a
 * popup.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class ShowScreenTask implements GLResourceHelper.GLResourceTask {
	final BaseScreen screen;

	ShowScreenTask(BaseScreen baseScreen) {
		this.screen = baseScreen;
	}

	public void perform(GL10 gl) {
		screen.getScreenManager().showPopup(screen);
	}
}
