/*
 * Base for views drawn onto a single BaseScreen. attachTo binds the screen once and calls draw,
 * after which isDrawn returns true.
 */
package com.vallalix.android.tapzoo.scene;

import android.util.Log;

import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

public abstract class OverlayView {
	protected BaseScreen screen;
	private boolean drawn = false;
	
	public void attachTo(BaseScreen screen) {
		// A second attach is reported and ignored, so the first screen is kept and nothing is
		// redrawn.
		if (this.screen != null) {
			ContinuableException exception = new ContinuableException("Can't re-draw the same view on a different screen.");
			ErrorReporter.report(exception);
		} else {
			this.screen = screen;
			draw();
			// Set only after draw returns, so isDrawn stays false if draw throws.
			drawn = true;
		}
	}

	protected abstract void draw();

	@Override
	protected void finalize() throws Throwable {
		Log.v("CocosView", "Finalizing " + getClass().getSimpleName());
		super.finalize();
	}

	public boolean isDrawn() {
		return drawn;
	}
}
