/*
 * Runnable that does nothing when run; it serves as a placeholder step in a runAll chain.
 */
package com.vallalix.android.tapzoo.game;

class NoOpTask implements Runnable {

  final MixynTutorial tutorial;
  
  NoOpTask(MixynTutorial tutorial) {
    this.tutorial = tutorial;
  }
  
  @Override
  public void run() {
    // No-Op
  }
}
