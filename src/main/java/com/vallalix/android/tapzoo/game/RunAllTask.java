/*
 * Runs each non-null task of its array in index order on the calling thread, skipping null
 * entries.
 */
package com.vallalix.android.tapzoo.game;

final class RunAllTask implements Runnable {
  final Runnable[] tasks;
  
  RunAllTask(Runnable[] tasks) {
    this.tasks = tasks;
  }
  
  @Override
  public void run() {
    for(int i = 0; i < tasks.length; i++) {
      if(tasks[i] != null) {
        tasks[i].run();
      }
    }
  }
}
