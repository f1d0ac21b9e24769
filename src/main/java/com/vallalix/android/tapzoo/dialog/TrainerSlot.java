/*
 * Overlay for one training slot, built from cocos2d sprites and bitmap-font labels placed at fixed
 * offsets around a given point. The constructor creates every part hidden. showUnlockable,
 * showBeginTraining, showInProgress and showComplete pick the button and trainer images and the
 * extras to show, and resetView hides it all again. draw attaches the parts to the inherited
 * screen, and setSparkleVisible creates an optional bouncing arrow on first use.
 */
package com.vallalix.android.tapzoo.dialog;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.scene.ArrowFactory;
import com.vallalix.android.tapzoo.scene.OverlayView;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TimeFormatter;

public class TrainerSlot extends OverlayView {
	private CCSprite sparkleSprite;
	private CGPoint position;
	/**
	 * Selects between the 01 and 02 wizard images, for both the mini icon and the begin-training
	 * icon.
	 */
	private boolean wizardVariant;
	private CCSprite finishNowBadge;
	private CCSprite trainingButton;
	private CCSprite trainerIcon;
	private CCSprite trainerOverlay;
	private CCSprite wizardIcon;
	private CCBitmapFontAtlas timerLabel;
	private CCBitmapFontAtlas nameLabel;

	public TrainerSlot(CGPoint pos, boolean wizard) {
		position = pos;
		wizardVariant = wizard;
		finishNowBadge = ImageLoader.getInstance().createSprite(
				"Training/badge_finishnow_2x.png");
		finishNowBadge.setAnchorPoint(1, 0);
		// Offsets use integer division by 8, so fractions truncate toward zero: 432/8 is 54,
		// -344/8 is -43 and -316/8 below is -39.
		finishNowBadge.setPosition(CGPoint.ccpAdd(position,
				CGPoint.ccp(432 / 8, -344 / 8)));
		finishNowBadge.setScale(0.5f);

		trainingButton = ImageLoader.getInstance().createSprite(
				"Training/btn_training_gray_2x.png");
		trainingButton.setAnchorPoint(.5f, 1f);
		trainingButton.setPosition(CGPoint.ccpAdd(position,
				CGPoint.ccp(0, -316 / 8)));
		trainingButton.setScale(0.5f);

		trainerIcon = ImageLoader.getInstance().createSprite(
				"Training/icon_trainer_locked_2x.png");
		trainerIcon
				.setPosition(CGPoint.ccpAdd(position, CGPoint.ccp(0, -80 / 8)));
		trainerIcon.setScale(0.5f);

		trainerOverlay = ImageLoader.getInstance().createSprite(
				"Training/icon_trainer_overlay_2x.png");
		trainerOverlay.setPosition(position);
		trainerOverlay.setScale(0.5f);

		wizardIcon = ImageLoader.getInstance().createSprite(
				(wizard ? "Training/icon_mini_trainer_wizard_02_2x.png"
						: "Training/icon_mini_trainer_wizard_01_2x.png"));
		wizardIcon.setAnchorPoint(0, 0);
		wizardIcon.setPosition(CGPoint.ccpAdd(position, CGPoint.ccp(-432/8, -480/8)));
		wizardIcon.setScale(0.5f);

		timerLabel = CCBitmapFontAtlas.bitmapFontAtlas("00:00:00",
				"DroidSans32-White.fnt");
		timerLabel.setScale(0.4f);
		timerLabel.setAnchorPoint(1, 0.5f);
		timerLabel.setPosition(CGPoint.ccpAdd(position, CGPoint.ccp(400/8, -392/8)));

		nameLabel = CCBitmapFontAtlas.bitmapFontAtlas("No Name",
				"DroidSans32-Black.fnt");
		nameLabel.setScale(0.4f);
		nameLabel.setAnchorPoint(0.5f, 0.5f);
		nameLabel.setPosition(CGPoint.ccpAdd(position, CGPoint.ccp(0, 225/8)));
		// The slot stays fully hidden until one of the show methods runs.
		resetView();
	}

	/**
	 * The half scale is set again after every image swap, matching the scale given in the
	 * constructor.
	 */
	private void setTrainerIcon(String imageFilename) {
		ImageLoader.getInstance().loadSpriteCached(trainerIcon, imageFilename);
		trainerIcon.setScale(0.5f);
	}

	private void setButtonImage(String imageFilename) {
		ImageLoader.getInstance()
				.loadSpriteCached(trainingButton, imageFilename);
		trainingButton.setScale(0.5f);
	}

	/**
	 * visible gates everything: showWizard and showTimer matter only when it is true, false hides
	 * all seven parts, and the sparkle arrow is not touched.
	 */
	private void setPartsVisible(boolean visible, boolean showWizard,
			boolean showTimer) {
		trainingButton.setVisible(visible);
		trainerIcon.setVisible(visible);
		trainerOverlay.setVisible(visible);
		nameLabel.setVisible(visible);

		wizardIcon.setVisible(visible && showWizard);
		finishNowBadge.setVisible(visible && showTimer);
		timerLabel.setVisible(visible && showTimer);
	}

	/**
	 * In progress shows the animal's level-1 sprite with the wizard icon, the timer and the
	 * finish-now badge; complete drops the timer and badge.
	 */
	public void showInProgress(AnimalType animal) {
		finishNowBadge.setVisible(true);
		setButtonImage("Training/btn_training_gray_2x.png");
		setTrainerIcon(animal.getSpriteForLevel(1, true));
		setPartsVisible(true, true, true);
	}

	public void showComplete(AnimalType animal) {
		setButtonImage("Training/btn_training_complete_2x.png");
		setTrainerIcon(animal.getSpriteForLevel(1, true));
		setPartsVisible(true, true, false);
	}

	/**
	 * If the sprite already shows, calling with true again does not restart the bounce or move it.
	 * Calling with false before any call with true does nothing.
	 */
	public void setSparkleVisible(boolean display) {
		// Read before any creation, so a newly made sprite counts as hidden and gets positioned
		// and started below.
		boolean visible = (sparkleSprite != null && sparkleSprite.getVisible());
		if (display) {
			if (sparkleSprite == null) {
				sparkleSprite = ArrowFactory.createArrow(50, 0);
				sparkleSprite.setVisible(false);
				// If there is no screen yet, draw adds the sprite later.
				if (screen != null) {
					screen.addChild(sparkleSprite);
				}
			}
			if (!visible) {
				// The arrow sits 25 right of and 10 below the slot point, and it bounces with the
				// same 50, 0 arguments it was created with.
				sparkleSprite.setPosition(CGPoint.ccpAdd(position,
						CGPoint.ccp(25, -10)));
				sparkleSprite.setVisible(true);
				sparkleSprite.runAction(ArrowFactory.createBounceAction(50, 0));
			}
		} else if (sparkleSprite != null) {
			sparkleSprite.setVisible(false);
			sparkleSprite.stopAllActions();
		}
	}

	/**
	 * time is in milliseconds, and integer division drops the remainder, so 90,500 becomes 90
	 * seconds.
	 */
	public void setTimeRemaining(long time) {
		timerLabel.setString(TimeFormatter
				.formatClock(time / 1000));
	}

	/**
	 * Attaches all seven parts to the inherited screen; the sparkle is added only after
	 * setSparkleVisible has created it.
	 */
	@Override
	protected void draw() {
		screen.addChild(trainerIcon);
		screen.addChild(trainerOverlay);
		screen.addChild(nameLabel);
		screen.addChild(trainingButton);
		screen.addChild(wizardIcon);
		screen.addChild(timerLabel);
		screen.addChild(finishNowBadge);
		if (sparkleSprite != null) {
			screen.addChild(sparkleSprite);
		}
	}

	public void resetView() {
		setPartsVisible(false, false, false);
	}

	public void showUnlockable() {
		setButtonImage("Training/btn_trainingmenu_unlock_2x.png");
		setTrainerIcon("Training/icon_trainer_locked_2x.png");
		setPartsVisible(true, false, false);
	}

	public void showBeginTraining() {
		setButtonImage("Training/btn_training_begin_2x.png");
		setTrainerIcon(wizardVariant ? "Training/icon_trainer_wizard_02_2x.png"
				: "Training/icon_trainer_wizard_01_2x.png");
		setPartsVisible(true, false, false);
	}

	/**
	 * Returns a new list of five sprites on every call; the two labels and the sparkle arrow are
	 * left out.
	 */
	public List<CCSprite> getSprites() {
		List<CCSprite> sprites = new ArrayList<CCSprite>();
		sprites.add(finishNowBadge);
		sprites.add(trainingButton);
		sprites.add(trainerIcon);
		sprites.add(trainerOverlay);
		sprites.add(wizardIcon);
		return sprites;
	}

	public void setName(String name) {
		nameLabel.setString(name);
	}
}
