package com.vallalix.android.tapzoo;

/**
 * Runnable that drops its work once the activity reports shutdown.
 */
public abstract class ShutdownAwareTask implements Runnable {
	private ZooActivity activity;

	public ShutdownAwareTask(ZooActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Perform the task. Only executed if the activity is not shut down.
	 */
	protected abstract void execute();

	@Override
	public final void run() {
		// The check is made when run is called, not when the task is built.
		if (!activity.isShutdown()) {
			execute();
		}
	}
}
