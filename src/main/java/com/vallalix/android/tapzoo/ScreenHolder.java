/*
 * Holds the current screen layer and cleans up the previous one after a different screen is
 * stored.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.scene.ScreenLayer;

public class ScreenHolder {
	private ScreenLayer screen;
	private ZooActivity activity;

	public ScreenHolder(ZooActivity activity) {
		this.activity = activity;
	}

	public void setScreen(ScreenLayer currentScreen) {
		// Passing the current screen again is a no-op, so a screen still in use is never cleaned
		// up.
		if (currentScreen != this.screen) {
			ScreenLayer oldScreen = this.screen;
			this.screen = currentScreen;
			if (oldScreen != null) {
			    oldScreen.cleanup();
			}
		}
	}

	public ScreenLayer getScreen() {
		return screen;
	}

	public boolean isScreenReady() {
	    return screen.dismissTopPopup();
	}
}
