/*
 * Empty completion callback that preload passes, so finished downloads trigger nothing.
 */
package com.vallalix.android.tapzoo.download;

class NoOpRunnable implements Runnable {
  final ImageLoader owner;

  NoOpRunnable(ImageLoader imageLoader) {
    owner = imageLoader;
  }

  @Override
  public void run() {
  }
}
