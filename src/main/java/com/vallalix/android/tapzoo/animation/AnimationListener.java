package com.vallalix.android.tapzoo.animation;

/**
 * Told when all frames of an animation task are loaded.
 */
public interface AnimationListener {
	/**
	 * Receives the task whose frames have all finished loading.
	 */
	void onLoaded(AnimationTask task);
}
