package com.vallalix.android.tapzoo.dialog;

/**
 * Shared do-nothing action, used where a callback is required.
 */
final class NoOpRunnable
		implements Runnable {
	@Override
	public void run() {
		// Don't do anything
	}
}
