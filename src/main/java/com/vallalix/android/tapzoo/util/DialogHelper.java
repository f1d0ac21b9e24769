/*
 * Builds single-button alert dialogs for a ZooActivity from a message and a button label given as
 * text or a string resource id. createDialog returns a dialog without callbacks and does not show
 * it. showDialog attaches OK and dismiss callbacks and posts the showing to the UI thread through
 * ShowDialogTask.
 */
package com.vallalix.android.tapzoo.util;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.AlertBuilder;

public class DialogHelper {

    public static Dialog createDialog(ZooActivity activity, int buttonText, String message) {
        return createDialog(activity, activity.getString(buttonText), message);
    }
    
    public static Dialog createDialog(ZooActivity activity, String buttonText, String message)
    {
        // Both callbacks are null here, so the button and dismissal run no caller code.
        AlertBuilder alertDialog = buildDialog(activity, buttonText, message, null, null);
        Dialog dialog = alertDialog.build();
        return (dialog);
    }
    
    public static void showDialog(ZooActivity activity, int buttonText, String message, Runnable okCallback, Runnable onDismissCallback) {
        showDialog(activity, activity.getString(buttonText), message, okCallback, onDismissCallback);
    }
    
    public static void showDialog(ZooActivity activity, String buttonText, String message,
                                  Runnable okCallback, Runnable onDismissCallback)
    {
        AlertBuilder dialog = buildDialog(activity, buttonText, message, okCallback, onDismissCallback);
        // The builder is made on the calling thread, but show() runs on the UI thread, so this can
        // be called from the game thread.
        activity.runOnUiThread(new ShowDialogTask(activity, dialog));
    }
    
    private static AlertBuilder buildDialog(ZooActivity activity, String buttonText, String message,
            Runnable okCallback, Runnable onDismissCallback)
    {
        AlertBuilder dialog = new AlertBuilder(activity, onDismissCallback, false);
        dialog.setMessage(message);
        dialog.setOk(okCallback, buttonText);
        return dialog;
    }
}
