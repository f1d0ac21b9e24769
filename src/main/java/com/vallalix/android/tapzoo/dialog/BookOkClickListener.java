/*
 * Throttled click handler for the book dialog's OK button that runs the dialog's onOkPressed hook
 * first and then dismisses it.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

final class BookOkClickListener extends ThrottledClickListener {
    final BookDialog outer;

    BookOkClickListener(BookDialog bookDialog) {
        this.outer = bookDialog;
    }

    @Override
    public void onThrottledClick(View v) {
        outer.onOkPressed();
        outer.dismiss();
    }
}
