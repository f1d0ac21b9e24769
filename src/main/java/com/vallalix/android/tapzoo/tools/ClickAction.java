package com.vallalix.android.tapzoo.tools;

/**
 * A menu button's action, run by the TouchRouter as a Runnable.
 */
public abstract class ClickAction implements Runnable {
	public abstract void onClick();

	/**
	 * Final so that subclasses put their behaviour only in onClick.
	 */
	@Override
	public final void run() {
		onClick();
	}
}
