/*
 * Collects a message, an OK label and an OK callback, then builds a ConfiguredAlertDialog. That
 * dialog keeps this builder and reads message and onOk from it when it shows and when OK is
 * clicked.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ZooActivity;

public class AlertBuilder {
	
	String message;
	private String okLabel;
    private boolean showCancel;
	private ZooActivity activity;  
    private Runnable onDismiss;
    Runnable onOk;

    public AlertBuilder(ZooActivity parent) {
    	// Defaults to no dismiss callback and a visible cancel button.
    	this(parent, null, true);
    }
    
    public AlertBuilder(ZooActivity parent,
            Runnable onDismiss) {
    	this(parent, onDismiss, true);
    }
    
    public AlertBuilder(ZooActivity parent,
            Runnable onDismiss,
            boolean showCancel){
    
        this.activity = parent;
        this.onDismiss = onDismiss;
        this.showCancel = showCancel;
    }
    
    public AlertBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertBuilder setOk(Runnable onOk, String ok) {
        this.setOkCallback(onOk);
        this.okLabel = ok;
        return this;
    }

    public BaseAlertDialog build() {
        // The dialog reads message and onOk from this builder later, so setMessage or
        // setOkCallback calls made after build but before show still take effect.
        return new ConfiguredAlertDialog(this, activity, onDismiss, showCancel, okLabel);
    }


	public AlertBuilder setOkCallback(Runnable onOk) {
		this.onOk = onOk;
		return this;
	}

	public void show() {
		build().show();
	}

}
