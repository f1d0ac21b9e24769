package com.vallalix.android.tapzoo;

/**
 * Handles a press on the context menu's button: a hatching cage is offered an instant finish.
 */
class HatchStatusUpdater implements Runnable {
	final AnimalContextMenu menu;

	HatchStatusUpdater(AnimalContextMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		// Presses are ignored once the slide-off has cleared current, and while the cage is not
		// harvested.
		if (menu.current != null && menu.current.isHarvested()) {
			menu.showNow(menu.current);
		}
	}
}
