/*
 * Full-screen translucent sale dialog that can't be cancelled by touching outside it. tryShowSale
 * queues it through a SaleDialogCallback only while the activity's currency sale boost is active.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.AlertDialog;
import android.os.Bundle;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;

public class SaleDialog extends AlertDialog {
	final ZooActivity activity;
	Runnable pendingAction;

	public SaleDialog(ZooActivity zooActivity) {
		super(zooActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setCanceledOnTouchOutside(false);
		activity = zooActivity;
	}

	/**
	 * The flag is static, so the show-once rule covers every SaleDialog instance, not just this
	 * one.
	 */
	public static boolean shown = false;

	/**
	 * Optionally shows the "sale" dialog.
	 */
	public boolean tryShowSale() {
		if (!activity.getCurrencySale().isBoostActive()) {
			return false;
		}
		// True means the task was queued; show may still do nothing if a sale dialog was already
		// shown.
		activity.postTask(new SaleDialogCallback(this, activity));
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_dialog);
		findViewById(R.id.close).setOnClickListener(new SaleCloseListener(this));
		findViewById(R.id.ok_button).setOnClickListener(new DialogClickListener(this));
	}

	@Override
	/**
	 * Only shows once.
	 */
	public void show() {
		if (!shown) {
			shown = true;
			super.show();		
		}
	}
}
