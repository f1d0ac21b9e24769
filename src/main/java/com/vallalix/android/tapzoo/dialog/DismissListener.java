/*
 * Funnels dialog cancels, dialog button clicks and view clicks into one onDismissed call per
 * instance; the dismissed flag is never reset, so every later event is ignored.
 */
package com.vallalix.android.tapzoo.dialog;

import android.content.DialogInterface;
import android.view.View;

public abstract class DismissListener implements DialogInterface.OnCancelListener, 
		DialogInterface.OnClickListener, View.OnClickListener {

	private boolean dismissed;

	private void dismissOnce(DialogInterface dialog) {
		if (!dismissed) {
			dismissed = true;
			onDismissed(dialog);
		}
	}

	/**
	 * View clicks carry no DialogInterface, so onDismissed implementations must accept a null
	 * dialog.
	 */
	private void dismissWithoutResult() {
		dismissOnce(null);
	}

	protected abstract void onDismissed(DialogInterface dialog);

	@Override
	public final void onCancel(DialogInterface dialog) {
		dismissOnce(dialog);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dismissOnce(dialog);
	}

	@Override
	public final void onClick(View v) {
		dismissWithoutResult();
	}
}
