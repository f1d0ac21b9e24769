/*
 * Holds screens and popups shown over the game, scaled so the display's short side maps to 320
 * units. showPopup adds a screen, pauses the game layers if none was showing, then adds a black
 * blocker, turns off touch dispatch and schedules a TextureLoadWaiter. dismissTopPopup hides the
 * topmost screen through a GL task, and removePopup removes a screen and resumes the game once
 * nothing counts as active. While active, the layer swallows touches, and a wall-clock listener
 * ticks the topmost screen.
 */
package com.vallalix.android.tapzoo.scene;

import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.ScreenHolder;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.util.ScreenHelper;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * The pseudo screen layer that holds the popups and screens shown over the game.
 */
public class ScreenLayer extends CCLayer {

  ZooActivity activity;
  private CGSize size;
  
  public ScreenLayer(ZooActivity activity) {
    this.activity = activity;
    setAnchorPoint(0, 0);
    updateScale();
    // Priority -5 puts this delegate ahead of higher-numbered ones such as LtoPopup's at 1, and
    // swallowing lets the touch methods below decide whether touches reach the game.
    CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -5, true);
    getController().setScreen(this);
    WallClock.getInstance().addSecondaryListener(new ScreenTickListener(this));
  }

  private boolean hasChildOfType(Class<? extends BaseScreen> key) {
    List<CCNode> children = getChildren();
    if (children != null) {
      for (CCNode node : children) {
        // Exact class match, so a subclass of key does not count.
        if (node.getClass() == key) {
          return true;
        }
      }
    }
    return false;
  }

  private static CGSize copySize(CGSize input) {
    return CGSize.make(input.width, input.height);
  }

  private boolean isActive() {
    boolean result = false;
    List<CCNode> children = getChildren();
    boolean hasChild = children != null && !children.isEmpty();
    result = hasChild;
    // A lone CCColorLayer child, such as a blocker layer, does not count as active.
    if (children != null && children.size() == 1 && children.get(0) instanceof CCColorLayer) {
      result = false;
    }

    TapZooLog.logInfo("ScreenLayer", "isActive() : "+ result);
    return result;
  }

  private void updateScale() {
    ScreenHelper helper = ScreenHelper.getInstance();
    int justifiedWidth;
    DisplayMetrics metrics = helper.getMetrics2();
    // For an 800x480 landscape display the justified width is round(800 / 480 * 320) = 533 and the
    // scale is 480 / 320 = 1.5, so size becomes 533 by 320.
    if (metrics.heightPixels < metrics.widthPixels) {
      // landscape
      justifiedWidth = Math.round((float) metrics.widthPixels / metrics.heightPixels * 320);
      float factor = (float) metrics.heightPixels / 320;
      setScale(factor);
    } else {
      // portrait
      justifiedWidth = Math.round((float) metrics.heightPixels / metrics.widthPixels * 320);
      float factor = (float) metrics.widthPixels / 320;
      setScale(factor);
    }
    TapZooLog.logInfo("ScreenLayer", "Scale set to " + getScale());
    size = CGSize.make(justifiedWidth, 320);
  }

  final BaseScreen getTopPopup() {
    List<CCNode> children = getChildren();
    if (children != null && !children.isEmpty()) {
      // Searches from the last child down, so the most recently added BaseScreen is the top one.
      for (int i = children.size() - 1; i >= 0; i--) {
        CCNode node = children.get(i);
        if (node instanceof BaseScreen) {
          return (BaseScreen) node;
        }
      }
    }
    return null;
  }
  
  public void showPopup(BaseScreen screen) {
    // Full screens are shown at most once per exact class; popups may stack.
    if (!screen.isPopup()) {
      if (hasChildOfType(screen.getClass())) {
        return;
      }
    }
    // PopupLayer reads owner.screenSize in its constructor, which buildContent runs, so the size
    // must be set first. Each screen gets its own copy.
    screen.screenSize = copySize(size);
    screen.setContentSize(size);
    // Checked before the new screen is added, so the game layers pause only for the first screen.
    if (!isActive()) {
      activity.pauseGameLayers(true);
    }
    screen.buildContent();
    this.addChild(screen);
    CCColorLayer blocker = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
    this.addChild(blocker);
    // Touch dispatch is switched off here; the scheduled waiter is given the blocker.
    CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
    schedule(new TextureLoadWaiter(this, blocker));
  }
  
  public boolean dismissTopPopup() {
    final BaseScreen screen = getTopPopup();
    if (screen != null) {
      // onHidden runs as a GL task, not on the calling thread. The return value only tells whether
      // a screen was found.
      ZooActivity.performGLTask(new ScreenPopupDismissTask(this, screen));
      return true;
    }
    return false;
  }

  public void removePopup(BaseScreen screen) {
    this.removeChild(screen, true);
    // Checked after removal, so the game resumes only when no active child remains.
    if (!isActive()) {
      activity.resumeGameLayers();
    }
    // Called after removal, so LtoPopup's override takes its touch delegate away at that point.
    screen.onRemoved();
  }

  protected ScreenHolder getController() {
    return activity.getLowMemoryDialog();
  }

  @Override
  public boolean ccTouchesBegan(MotionEvent event) {
    // True while active claims the touch, and swallowing keeps it from the game.
    return isActive();
  }

  @Override
  public boolean ccTouchesCancelled(MotionEvent event) {
    return isActive();
  }

  @Override
  public boolean ccTouchesEnded(MotionEvent event) {
    return isActive();
  }

  @Override
  public boolean ccTouchesMoved(MotionEvent event) {
    return isActive();
  }
}
