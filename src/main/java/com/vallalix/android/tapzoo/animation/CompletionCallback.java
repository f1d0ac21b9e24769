package com.vallalix.android.tapzoo.animation;

/**
 * Run once an animation has played to its end.
 */
public interface CompletionCallback extends Runnable {
}
