/*
 * Training-screen callback: runs the battlebook dialog's onDismiss, then dismisses that dialog.
 */
package com.vallalix.android.tapzoo.scene;

class ShopRunnable implements Runnable {

	final ShopTask task;

	ShopRunnable(ShopTask shopTask) {
		this.task = shopTask;
	}

	@Override
	public void run() {
		task.listener.dialog.onDismiss.run();
		task.listener.dialog.dismiss();
	}

}
