/*
 * Shows an exception message in a cancelable alert dialog on the activity held in
 * ZooActivity.instance; it is a Runnable so ErrorReporter can post it to the main thread, where
 * Android dialogs are built.
 */
package com.vallalix.android.tapzoo.util;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.ZooActivity;

final class ErrorDialog implements Runnable {
  final String message;

  ErrorDialog(String message) {
    this.message = message;
  }

  @Override
  public void run() {
    String dialogMsg = "There was an exception: " + this.message + "\n please report " +
        "this along with any other future errors unless you restart the app. " +
        "The stacktrace will be printed to the error console.";
    new AlertDialog.Builder(ZooActivity.instance)
          .setTitle("Exception")
          .setMessage(dialogMsg)
          .setPositiveButton("Continue", new ErrorDialogListener(this))
          .setCancelable(true)
          .show();
  }

}
