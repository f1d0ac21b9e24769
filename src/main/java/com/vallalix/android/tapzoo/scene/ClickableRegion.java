/*
 * Touch target tied to a scene node. A touch hits only when the node exists, is visible and its
 * bounding box contains the point, and a release that hits runs every queued handler in the order
 * they were added.
 */
package com.vallalix.android.tapzoo.scene;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import com.vallalix.android.tapzoo.TouchHandler;

/**
 * Represents an area on the screen that can receive touches.
 */
public class ClickableRegion implements TouchHandler {

  private List<Runnable> handlers = new ArrayList<Runnable>();

  private CCNode node;

  public ClickableRegion(CCNode node) {
    this.node = node;
  }

  @Override
  public boolean hitTest(CGPoint location) {
    if (node == null || !node.getVisible()) {
      return false;
    }
    CGRect rect = node.getBoundingBox();
    if (rect.contains(location.x, location.y)) {
      return true;
    }
    return false;
  }

  @Override
  public boolean release(CGPoint location) {
    boolean result = hitTest(location);

    if (result) {
      // Handlers run from a copy, so a handler that enqueues another does not disturb this loop;
      // the new one first runs on the next hitting release.
      List<Runnable> tasks = copyHandlers();
      for (Runnable task : tasks) {
        task.run();
      }
    }
    return result;
  }

  @Override
  public void enqueue(Runnable task) {
    handlers.add(task);
  }

  public List<Runnable> copyHandlers() {
    return new ArrayList<Runnable>(handlers);
  }

  @Override
  public String toString() {
    CGRect rect = node == null ? null : node.getBoundingBox();

    return "Bounding rect: " + rect + ", handlerActions of class "
        + handlers.getClass().getName();
  }
}
