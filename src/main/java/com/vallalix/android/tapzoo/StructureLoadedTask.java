/*
 * Runs once the structure layer has loaded. It resumes the zoo layer, turns cocos2d touch dispatch
 * back on, and handles any notification carried by the activity's intent.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.TapZooLog;

import org.cocos2d.events.CCTouchDispatcher;

class StructureLoadedTask extends ShutdownAwareTask {
	final ZooActivity activity6;

	StructureLoadedTask(ZooActivity activity6, ZooActivity activity) {
		super(activity);
		this.activity6 = activity6;
	}

	@Override
	public void execute() {
		TapZooLog.logInfo("lifecycle",
				"structure layer loaded, hiding splash screen");
		activity6.resumeZooLayer();
		// This re-enables input that TouchLockStep and other steps may have turned off.
		CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
		activity6.handleNotificationIntent(activity6.getIntent());
	}
}
