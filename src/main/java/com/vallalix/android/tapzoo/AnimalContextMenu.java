package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.scene.RunOnStopAction;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Bottom-of-screen panel describing one animal cage. It slides in on show(), stays for five
 * seconds, then slides back off unless another show() call restarts the timer.
 */
public class AnimalContextMenu extends CCLayer {
	/**
	 * This class's job is to handle the overlay on the bottom of the screen
	 * that is used by the user to get more information about an animal cage.
	 */
	private static final CGSize panelSize = CGSize.make(777, 158);

	private static final CGPoint originPos = CGPoint.ccp(0,0);
	private static final CGPoint iconPos = CGPoint.ccp(62, 62);

	private static final CGPoint titlePos = CGPoint.ccp(127, 82);
	private static final CGPoint timePos = CGPoint.ccp(263, 17);
	private static final CGPoint subtitlePos = CGPoint.ccp(130, 45);

	private static final CGPoint firstSlotPos = CGPoint.ccp(637, 82);
  private static final CGPoint statusPos = CGPoint.ccp(718, 82);
	private static final CGPoint buttonPos = CGPoint.ccp(761, 31.5f);

  private static final CGPoint slotSpacing = CGPoint.ccp(-45, 0);

	private static final CGPoint onScreenPos = CGPoint.ccp(0, 0);
	/**
	 * The panel is hidden by moving it down by its own height, so it sits just below the visible
	 * area rather than being removed from the scene.
	 */
	private static final CGPoint offScreenPos = CGPoint.ccp(0, -panelSize.height);

	/**
	 * The current cage this is showing.
	 */
	AnimalCage current;

	private CCSprite dragonIcon;
	private CCLayer container;
	private TouchRouter touchHandler;
	/**
	 * Slot sprites are created lazily and reused. They are never removed; unused ones are only
	 * hidden.
	 */
	private List<CCSprite> slotSprites = new ArrayList<CCSprite>(1);
	ZooActivity activity;
  private CCBitmapFontAtlas titleLabel;
  private CCBitmapFontAtlas timeLabel;
  private CCBitmapFontAtlas subtitleLabel;
  private CCBitmapFontAtlas statusLabel;
  private CCSprite spinner;

	/**
	 * Creates a default layer for showing animal context menus with.  After
	 * calling the constructor this layer is placed offscreen and only shown
	 * after a call to show().
	 *
	 * @param activity the activity we're built for
	 */
	public AnimalContextMenu(ZooActivity activity) {
		this.activity = activity;
		this.setAnchorPoint(0f, 0f);

		container = CCLayer.node();
		touchHandler = new TouchRouter(container);
		// Registered with priority 0 and swallowing touches, so a touch claimed by the panel's
		// handlers does not reach layers underneath. cleanup() must remove this delegate, or the
		// dispatcher keeps a reference to it.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(
		    touchHandler.getTouchDelegate(), 0, true);

		dragonIcon = ImageLoader.getInstance().createSprite
		    ("ContextMenu/icon_dragon_unknown_2x.png");
		dragonIcon.setPosition(iconPos);
		container.addChild(dragonIcon);

    //
    // Setup the background.
    //
		CCSprite background = ImageLoader.getInstance().createSprite(
				"ContextMenu/contextual_menu_2x.png");
		background.setPosition(originPos);
		background.setAnchorPoint(0, 0);
		container.addChild(background);

		timeLabel = CCBitmapFontAtlas.bitmapFontAtlas(" ", "DroidSans32-Black.fnt");
		timeLabel.setPosition(timePos);
		timeLabel.setAnchorPoint(0, 0.5f);
		timeLabel.setScale(0.75f);
		container.addChild(timeLabel);

		subtitleLabel = CCBitmapFontAtlas.bitmapFontAtlas(" ", "DroidSans32-Black.fnt");
  	subtitleLabel.setPosition(subtitlePos);
  	subtitleLabel.setAnchorPoint(0, 0.5f);
  	subtitleLabel.setScale(0.6875f);
  	container.addChild(subtitleLabel);

    titleLabel = CCBitmapFontAtlas.bitmapFontAtlas(" ", "DroidSans32-White.fnt");
    titleLabel.setPosition(titlePos);
    titleLabel.setAnchorPoint(0, 0.5f);
    titleLabel.setScale(0.875f);
    container.addChild(titleLabel);

    statusLabel = CCBitmapFontAtlas.bitmapFontAtlas(" ", "DroidSans32-White.fnt");
    statusLabel.setPosition(statusPos);
    statusLabel.setScale(0.6875f);
    container.addChild(statusLabel);

    spinner = ImageLoader.getInstance().createSprite(
        "UIElements/spinner.png");
    spinner.setPosition(buttonPos);
    spinner.setAnchorPoint(1, 0.5f);
    container.addChild(spinner);

    // An invisible, taller touch target placed over the button.
    final CCSprite finishButton = ImageLoader.getInstance().createSprite(
        "ContextMenu/btn_fullytrained_2x.png");
    finishButton.setPosition(buttonPos);
    finishButton.setAnchorPoint(1f, 0.5f);
    // The sprite is stretched to twice the button height and made fully transparent, so it only
    // enlarges the tappable area over the visible button image.
    finishButton.setScaleY(2);
    finishButton.setOpacity(0);
    container.addChild(finishButton);
    touchHandler.addHandler(finishButton, finishedCallback);

	  // Starts offscreen with current set to null, so the first show() takes the slide-in path.
	  this.hide();
	  this.addChild(container);
	}

	/**
	 * This is a callback to use to handle a user press on the context menu
	 * button.
	 */
	private final Runnable finishedCallback = new HatchStatusUpdater(this);

	/**
	 * A new action is built for each show() call because every sequence run needs its own action
	 * instance.
	 */
	private RunOnStopAction createFinishAction() {
	  return new ClearPendingHatch(this);
	}

	/**
	 * Shows one icon per element passed in and hides any unused slot sprites.
	 *
	 * @param slotElements the elements to show
	 */
	private void updateSlots(List<ElementType> slotElements) {
	  // Elements are shown in reverse order: slot 0, at firstSlotPos, holds the last element, and
	  // each further slot is placed 45 px to the left. For example, with three elements, slots at
	  // x=637, 592 and 547 show elements 2, 1 and 0.
	  int currentSize = slotSprites.size();
	  int newSize = slotElements.size();

	  // Add new sprites if needed.
	  if (currentSize < newSize) {
	    for (int i = currentSize; i < newSize; i++) {
	      String imagePath = slotElements.get(newSize - i - 1).getImagePath();
	      CCSprite sprite =
	          ImageLoader.getInstance().createSprite(imagePath);
	      sprite.setScale(0.75f);
	      CGPoint pos;
	      if (slotSprites.isEmpty()) {
	        pos = firstSlotPos;
	      } else {
	        // Each new sprite is placed relative to the last existing sprite, so positions stay
	        // consistent when the list grows across calls.
	        pos = CGPoint.ccpAdd(
	            slotSprites.get(slotSprites.size() - 1).getPosition(), slotSpacing);
	      }

	      sprite.setPosition(pos);
	      sprite.setAnchorPoint(1, 0.5f);
        container.addChild(sprite);
	      slotSprites.add(sprite);
	    }
	  }

    // Update the sprites that already existed.
	  for (int i = 0; i < currentSize && i < newSize; i++) {
	    CCSprite spr = slotSprites.get(i);
	    String imagePath =
	        slotElements.get(newSize - i - 1).getImagePath();
	    ImageLoader.getInstance().loadSpriteCached(spr, imagePath);
	    spr.setVisible(true);
	  }

	  // Hide excess sprites
	  for (int i = newSize; i < slotSprites.size(); i++) {
	    slotSprites.get(i).setVisible(false);
	  }
	}

	/**
	 * Gets the text that should be used for showing the count of an animal in
	 * its context menu.
	 *
	 * @param cage the cage to show counts for
	 * @return the text to show
	 */
	private String getCountText(AnimalCage cage) {
	  // While hatching, the count is not meaningful. Otherwise it reads "count / adult level", for
	  // example "3 / 5".
	  if (cage.isHarvested()) {
	    return "N/A";
	  }

	  return cage.getAnimalCount() + " / " +
	      cage.getAnimalType().getAdultLevel();
	}

	/**
	 * Gets the sprite that should be shown as the icon of the animal in its
	 * context menu.
	 *
	 * @param cage the cage to show the icon for
	 * @return the sprite path to use
	 */
	private String getPriceText(AnimalCage cage) {
	  return cage.getAnimalType()
	      .getSpriteForLevel(cage.getAnimalCount(), true);
	}

	/**
   * Gets the text that should be used for showing the frequency of an animal in
   * its context menu.
   *
   * @param cage the cage to show counts for
   * @return the text to show
   */
  private String getTimeText(AnimalCage cage) {
    // Before the tutorial is done, or while hatching, this shows the full grow period instead of a
    // countdown.
    if (cage.isHarvested() || !AchievementManager.isTutorialDone()) {
      long growTimeSecs = cage.getAnimalType().getGrowDurationMillis() / 1000;
      return "Every " + TimeFormatter.formatSpan(growTimeSecs, true);
    }

    // A ready time that has already passed gives a negative span, which is passed on to formatSpan
    // unchanged.
    long remainSecs = (cage.getReadyTime() - WallClock.getTimeInMillis()) / 1000;
    return "In " + TimeFormatter.formatSpan(remainSecs, true);
  }

  /**
   * Looks at the state of an animal to determine what is passed into the "Hatch"
   * label in an animal context menu.
   *
   * @param cage the cage information
   * @return the text to show
   */
  private String getHatchText(AnimalCage cage) {
    if (!cage.isHarvested()) {
      // A single space rather than an empty string, matching the placeholder the labels are
      // created with.
      return " ";
    }

    return "Hatches in " + TimeFormatter.formatSpan(
          cage.getRemainingTime() / 1000, true);
  }

  /**
   * Looks at the state of an animal to determine what is passed into the label
   * at the top of the animal context menu.
   *
   * @param cage the cage to show
   * @return the text to show
   */
  private String getTitleText(AnimalCage cage) {
    String title = cage.getName();
    if (cage.isHarvested()) {
      title += " (hatching)";
    } else if (cage.isAdult()) {
      title += " (adult)";
    } else {
      title += " (baby)";
    }

    return title;
  }

  /**
   * Looks at the state of an animal to determine what image should be used for
   * the button in an animal context menu.
   *
   * @param cage the cage to show the icon for
   * @return the path to the asset to use for the icon
   */
  private String getIconPath(AnimalCage cage) {
    if (cage.isHarvested()) {
      return "ContextMenu/btn_finishhatchingnow_2x.png";
    }

    if (cage.isAdult()) {
      return "ContextMenu/btn_fullytrained_2x.png";
    }

    // A non-adult with training queued for its type gets the finish-training button; otherwise it
    // gets the begin-training button.
    int counts = activity.getPlayer().getBreedingSlots()
        .countOccupiedBy(cage.getAnimalType());
    if (counts > 0) {
      return "ContextMenu/btn_finishtrainingnow_2x.png";
    } else {
      return "ContextMenu/btn_begintraining_2x.png";
    }
  }

  /**
   * If the cost of finishing the remaining time is zero or less, the cage is populated immediately
   * and onSuccess runs. Otherwise a confirmation is posted to the UI thread, and onSuccess is not
   * passed along to it.
   */
  public static void showAnimal(final ZooActivity activity, final AnimalCage cage,
      final Runnable onFinished, Runnable onSuccess) {
    final Price timer = buildTimer(cage);
    if (timer.getAmount() <= 0) {
      cage.populate(activity);
      if (onSuccess != null) {
        onSuccess.run();
      }
    } else {
      activity.runOnUiThread(new ConfirmInstantFinish(
          activity, cage, timer, onFinished));
    }
  }

  final void showNow(AnimalCage cage) {
    showAnimal(activity, cage, null, null);
  }

  /**
   * The finish price is the harvest product scaled by the fraction of time remaining. The duration
   * is converted from seconds to milliseconds to match getRemainingTime(). For example, 30000 ms
   * left of a 60 s harvest gives half the price.
   */
  private static Price buildTimer(AnimalCage cage) {
    AnimalType type = cage.getAnimalType();
    long remaining = cage.getRemainingTime();
    long duration = type.getHarvestDurationSeconds() * 1000L;

    return type.getHarvestProduct().proportionalPart(remaining, duration);
  }

	/**
	 * Displays the context menu for the cage passed in.  After a delay the
	 * menu slides off screen again.
	 *
	 * @param cage the cage to show in the context menu
	 */
  public void show(AnimalCage cage) {
    // A null current means the panel is offscreen and must slide in first. Otherwise it is snapped
    // on screen and only the hide countdown restarts, so repeated taps keep it visible.
    if (current == null) {
      // Previously offscreen
      this.current = cage;

      // Stopping running actions first prevents an earlier sequence from sliding the panel away
      // mid-display.
      container.stopAllActions();
      container.setPosition(offScreenPos);
      container.runAction(CCSequence.actions(
          CCMoveTo.action(0.25f, onScreenPos),
          CCDelayTime.action(5),
          createFinishAction(),
          CCMoveTo.action(0.25f, offScreenPos)));

    } else {
      this.current = cage;

      container.stopAllActions();
      container.setPosition(onScreenPos);
      container.runAction(CCSequence.actions(
          CCDelayTime.action(5),
          createFinishAction(),
          CCMoveTo.action(0.25f, offScreenPos)));
    }

    timeLabel.setString(getTimeText(cage));

    subtitleLabel.setString(getHatchText(cage));

    titleLabel.setString(getTitleText(cage));

    statusLabel.setString(getCountText(cage));

    ImageLoader.getInstance().loadSpriteCached(spinner, getIconPath(cage));

    // The placeholder icon is loaded before setSprite, so the placeholder remains if the level
    // sprite is not applied.
    ImageLoader.getInstance().loadSpriteCached(dragonIcon,
        "ContextMenu/icon_dragon_unknown_2x.png");
    ImageLoader.getInstance().setSprite(dragonIcon, getPriceText(cage), false);

    updateSlots(cage.getAnimalType().getCollectables());
  }

	@Override
	public void cleanup() {
	  super.cleanup();
	  CCTouchDispatcher.sharedDispatcher().removeDelegate(
	      touchHandler.getTouchDelegate());
	}

	/**
	 * Clears current, so the next show() slides in from offscreen again.
	 */
	public void hide() {
	  current = null;
    container.stopAllActions();
		container.setPosition(offScreenPos);
	}
}
