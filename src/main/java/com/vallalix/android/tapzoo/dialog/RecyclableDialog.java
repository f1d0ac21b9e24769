package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalix.android.tapzoo.util.ErrorReporter;

/**
 * A {@link Dialog} which clears the images of its focused view hierarchy when
 * it is stopped and ignores the "menu" button.
 */
public class RecyclableDialog extends Dialog {

  public RecyclableDialog(Context context) {
    super(context);
  }

  public RecyclableDialog(Context context, int theme) {
    super(context, theme);
  }

  protected RecyclableDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  /**
   * Remove the reference to all images (or any resources) in the view
   * hierarchy.
   *
   * @param v The root of the view hierarchy.
   */
  private void releaseViews(View v) {
    // A null view is skipped, which covers a dialog that has no focused view.
    if (v != null) {
      try {
        if (v instanceof ViewGroup) {
          ViewGroup vg = (ViewGroup) v;
          // Children are released before the group's own background.
          for (int i = 0; i < vg.getChildCount(); i++) {
            releaseViews(vg.getChildAt(i));
          }
        }
        else if (v instanceof ImageView) {
          ((ImageView) v).setImageDrawable(null);
        }
        // Every visited view loses its background, groups included, not only ImageViews.
        v.setBackgroundDrawable(null);
      }
      catch (Throwable e) {
        ErrorReporter.reportThrowable(e);
      }
    }
  }

  /**
   * Ignore the KEYCODE_MENU key event.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true for MENU consumes the key; all other keys go to the default handling.
    return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
  }

  @Override
  public void onStop() {
    // Only the hierarchy under the focused view is released, and if nothing has focus, nothing is
    // released.
    releaseViews(getCurrentFocus());
  }
}
