package com.vallalix.android.tapzoo.scene;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * An action that calls run() once when it is stopped. Starting the action
 * again allows it to run once more.
 */
public abstract class RunOnStopAction extends CCFiniteTimeAction implements Runnable {

  /**
   * Guard that keeps run() to one call for each start.
   */
  boolean stopped = false;

  public RunOnStopAction() {
    this(0f);
  }

  RunOnStopAction(float d) {
    super(d);
  }


  @Override
  public abstract void run();

  @Override
  public void start(CCNode target) {
    super.start(target);
    // Reset after start so the action can fire again the next time it is stopped.
    stopped = false;
  }

  @Override
  public void stop() {
    if (!stopped) {
      stopped = true;
      run();
    }
  }
}
