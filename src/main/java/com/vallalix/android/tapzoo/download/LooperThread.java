/*
 * Background thread that runs the loader's message loop and publishes its Looper, which getLooper
 * waits for.
 */
package com.vallalix.android.tapzoo.download;

import android.os.Looper;

class LooperThread extends Thread {
  final ImageLoader owner;

  LooperThread(ImageLoader imageLoader, String name) {
    super(name);
    owner = imageLoader;
  }

  @Override
  public void run() {
    Looper.prepare();
    owner.looper = Looper.myLooper();
    Looper.loop();
  }
}
