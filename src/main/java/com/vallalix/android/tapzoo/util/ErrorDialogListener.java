/*
 * Handles the dialog's Continue button by cancelling the dialog interface that was clicked, which
 * closes it.
 */
package com.vallalix.android.tapzoo.util;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {
  final ErrorDialog dialog;

  ErrorDialogListener(ErrorDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }

}
