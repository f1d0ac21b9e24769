package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.scene.RunOnStopAction;

/**
 * Runs as the context menu starts sliding off: clears its cage, so the next show() slides in
 * again.
 */
class ClearPendingHatch extends RunOnStopAction {
	final AnimalContextMenu menu;

	ClearPendingHatch(AnimalContextMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		// HatchStatusUpdater ignores presses while current is null, so clearing it here also stops
		// those presses.
		menu.current = null;
	}
}
