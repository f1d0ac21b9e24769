/*
 * Builds a popup that presents one animal species either as a timed purchase offer or as a plain
 * congratulations message, depending on closable. Both layouts share a stretched background, a
 * sparkle overlay, a details panel, the species and element icons, and the name, start-count and
 * adult-level labels. The closable layout adds a countdown, a price, buy and close buttons, and
 * shifts the details group upward. The touch delegate is registered at construction and removed in
 * dismiss, and buyButton is the target for setOkCallback.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.TouchRouter;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.game.UnlockType;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;

/**
 * Shows an offer and waits for the user to act on it
 * 
 */
public class OfferPopup extends PopupLayer {

	/**
	 * Chooses the layout and decides whether closeButton exists; attachCloseAction relies on it.
	 */
	private boolean closable;
	private CCSprite background;
	private CCSprite sparkles;
	private CCSprite detailsPanel;
	private CCSprite itemIcon;
	private CCSprite elementIcon;
	private CCBitmapFontAtlas nameLabel;
	private CCBitmapFontAtlas levelLabel;
	private CCBitmapFontAtlas countLabel;
	/**
	 * Holds either the Buy Now sprite or the OK sprite, depending on closable.
	 */
	public CCSprite buyButton;
	private CCBitmapFontAtlas availableLabel;
	private CCSprite closeButton;
	private CCSprite titleSprite;
	private CCSprite timerBacking;
	private CCSprite priceSlot;
	private CCBitmapFontAtlas priceLabel;
	private CCBitmapFontAtlas messageLabel;

	private TouchRouter touchHandler = new TouchRouter(this);

	public OfferPopup(BaseScreen scene, AnimalType dragonSpecies,
			boolean closable, String message) {
		super(scene);
		this.closable = closable;

		// Registered in the constructor rather than in show, at priority -13 with swallowing, so
		// taps are routed from construction until dismiss removes the delegate.
		int newPriority = -13;
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(
				touchHandler.getTouchDelegate(),
				newPriority,
				true);

		// background
		ImageLoader imageLoader = ImageLoader.getInstance();
		background = imageLoader
				.createSprite("Battlebook/popup_relicbattle_standard_win_2x.png");
		background.setScaleY(size.height / background.getHeight());
		background.setScaleX(size.width / background.getWidth());
		background.setPosition(size.width / 2, size.height / 2);
		addChild(background, 0);

		// sparkles
		sparkles = imageLoader.createSprite("LTO/sparkles_overlay_2x.png");
		sparkles.setScaleY(size.height / sparkles.getHeight());
		sparkles.setScaleX(size.width / sparkles.getWidth());
		sparkles.setPosition(size.width / 2, size.height / 2);
		addChild(sparkles, 0);

		// detailsPanel used to show dragon details
		detailsPanel = imageLoader
				.createSprite("Battlebook/panel_dragon_details_2x.png");
		detailsPanel.setScale(.5f);
		detailsPanel.setPosition(size.width / 2 + 100, size.height / 2 - 50);
		addChild(detailsPanel, 0);

		itemIcon = imageLoader.createSprite(dragonSpecies.getImagePath2());
		itemIcon.setScale(.7f);
		itemIcon.setPosition(size.width / 4 + 20, (size.height / 2) - 30);
		itemIcon.setAnchorPoint(0.5f, 0.5f);
		addChild(itemIcon, 0);

		String iconPath;
		ElementType initialElement = dragonSpecies.getFirstCollectable();
		// Species with no first collectable element fall back to the element_none icon.
		if (initialElement == null) {
			iconPath = "Battle/Elements/element_none.png";
		} else {
			iconPath = initialElement.getImagePath();
		}
		elementIcon = imageLoader.createSprite(iconPath);
		elementIcon.setScale(.5f);
		elementIcon.setPosition(detailsPanel.getPosition().x + 10f,
				detailsPanel.getPosition().y + 40f);
		addChild(elementIcon, 0);

		// name label
		nameLabel = CCBitmapFontAtlas.bitmapFontAtlas(
				dragonSpecies.getName(), "DroidSans32-Black.fnt");
		nameLabel.setScale(.5f);
		nameLabel.setPosition(detailsPanel.getPosition().x - 10f,
				detailsPanel.getPosition().y + 80f);
		addChild(nameLabel, 0);

		// Level Label
		levelLabel = CCBitmapFontAtlas.bitmapFontAtlas(
				String.valueOf(dragonSpecies.getStartCount()),
				"DroidSans32-White.fnt");
		levelLabel.setScale(.5f);
		levelLabel.setPosition(detailsPanel.getPosition().x + 28f,
				detailsPanel.getPosition().y + 16f);
		addChild(levelLabel, 0);

		// Count Label
		countLabel = CCBitmapFontAtlas.bitmapFontAtlas(
				String.valueOf(dragonSpecies.getAdultLevel()),
				"DroidSans32-White.fnt");
		countLabel.setScale(.5f);
		countLabel.setPosition(detailsPanel.getPosition().x - 5f,
				detailsPanel.getPosition().y - 9f);
		addChild(countLabel, 0);

		if (closable){
			// buy button
			buyButton = imageLoader.createSprite("LTO/btn_buynow_2x.png");
			buyButton.setScale(.5f);
			buyButton.setPosition(size.width / 2, buyButton.getHeight() / 2 + 5);
			addChild(buyButton, 0);

			// The countdown text is computed once here; nothing in this class updates it
			// afterwards.
			availableLabel = CCBitmapFontAtlas.bitmapFontAtlas("Available for: "
					+ availableText(dragonSpecies), "DroidSans32-Black.fnt");
			availableLabel.setScale(.5f);
			availableLabel.setPosition(size.width / 2, size.height - 88f);
			addChild(availableLabel, 1);

			closeButton = imageLoader
					.createSprite("MenuItem/icon_close_2x.png");
			closeButton.setScale(.5f);
			closeButton.setPosition(size.width - closeButton.getWidth() / 2,
					size.height - closeButton.getHeight() / 2);
			addChild(closeButton, 0);

			titleSprite = imageLoader.createSprite("LTO/title_todayspecial_2x.png");
			titleSprite.setScale(.5f);
			titleSprite.setPosition(size.width / 2, size.getHeight()
					- titleSprite.getHeight() / 2 - 25);
			addChild(titleSprite, 0);
			
			timerBacking = imageLoader.createSprite("LTO/timer_backingplate.png");
			timerBacking.setPosition(size.width/2, size.height-88f);
			addChild(timerBacking, 0);

			// Species priced in stars get the jewel slot; every other currency gets the gold slot.
			if (dragonSpecies.getResource() == CurrencyType.stars){
				priceSlot = imageLoader.createSprite("LTO/price_slot_jewel_2x.png");
			} else {
				priceSlot = imageLoader.createSprite("LTO/price_slot_gold_2x.png");
			}
			priceSlot.setScale(.5f);
			priceSlot.setPosition(size.width/2, 45f+priceSlot.getHeight()/2);
			addChild(priceSlot, 0);
			
			priceLabel = CCBitmapFontAtlas.bitmapFontAtlas(TimeFormatter.formatNumber(dragonSpecies.getValue()), "DroidSans32-Black.fnt");
			// Values under 10,000,000 use scale 0.7 and larger ones 0.5; the right anchor keeps
			// the number's end 20 units in from the slot's right edge.
			float scale = dragonSpecies.getValue()<10000000L ? .7f : .5f;
			priceLabel.setScale(scale);
			priceLabel.setAnchorPoint(1f, 0.5f);
			priceLabel.setPosition(priceSlot.getPosition().x+priceSlot.getWidth()/2-20f, priceSlot.getPosition().y);
			addChild(priceLabel, 0);
			
			// Moves the details panel up 20 units and the species icon up 30 from their earlier
			// positions; the element, name, level and count labels keep the same offsets from the
			// panel.
			detailsPanel.setPosition(size.width / 2 + 100, (size.height / 2) - 30);
			itemIcon.setPosition(size.width / 4 + 20, (size.height / 2));
			elementIcon.setPosition(detailsPanel.getPosition().x + 10f, detailsPanel.getPosition().y + 40f);
			nameLabel.setPosition(detailsPanel.getPosition().x - 10f, detailsPanel.getPosition().y + 80f);
			levelLabel.setPosition(detailsPanel.getPosition().x + 28f, detailsPanel.getPosition().y + 16f);
			countLabel.setPosition(detailsPanel.getPosition().x - 5f, detailsPanel.getPosition().y - 9f);

			// The close button dismisses through DismissRunnable2; attachCloseAction passes
			// another action to addHandler for the same sprite.
			touchHandler.addHandler(closeButton, new DismissRunnable2(this));
		} else {
			// OK button
			buyButton = imageLoader
					.createSprite("UIElements/ok_0_2x.png");
			buyButton.setScale(.5f);
			buyButton.setPosition(size.width / 2, buyButton.getHeight() / 2
					+ 5);
			addChild(buyButton, 0);
			// title
			titleSprite = imageLoader
					.createSprite("Battlebook/title_congratulations_2x.png");
			titleSprite.setScale(.5f);
			titleSprite.setPosition(size.width / 2, size.getHeight()
					- titleSprite.getHeight() / 2 - 25);
			addChild(titleSprite, 0);
			// message
			messageLabel = CCBitmapFontAtlas.bitmapFontAtlas(message, "DroidSans32-Black.fnt");
			messageLabel.setScale(.4f);
			messageLabel.setPosition(size.width/2, size.height-93f);
			addChild(messageLabel, 0);
		}
	}
	
	/**
	 * Converts milliseconds to whole seconds for formatting; e.g. an end 90,500 ms after
	 * WallClock's time gives 90. A difference of zero or less dismisses the popup, and the
	 * formatted value is still returned.
	 */
	public String remainingTimeText(long end){
		long diff = end - WallClock.getTimeInMillis();
		if (diff<=0){
			dismiss();
		}
		return TimeFormatter.formatDuration(diff/1000);
	}

	public String availableText(AnimalType dragonSpecies){
		long end;
		// Date-unlocked species count down to their end date; every other unlock type counts down
		// to the current level sale's expiry.
		if (dragonSpecies.getUnlockType()==UnlockType.DATE) {
			end = dragonSpecies.getEndDate().getTime();
		} else {
			end = ZooActivity.instance.getLevelSale().getExpireTimeMillis();
		}
		return remainingTimeText(end);
	}

	@Override
	public void dismiss() {
		// Removes the delegate added in the constructor before the superclass dismissal, so no
		// further taps reach this popup.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(
				touchHandler.getTouchDelegate());
		super.dismiss();
	}

	@Override
	public void setOkCallback(Runnable buyAction) {
		touchHandler.addHandler(buyButton, buyAction);
	}

	public void attachCloseAction(Runnable closeAction) {
		// closeButton exists only in the closable layout, so this call does nothing otherwise.
		if (closable){
			touchHandler.addHandler(closeButton, closeAction);
		}
	}

	@Override
	public void show() {
		super.show();
	}

}
