/*
 * Builds a congratulations popup for an earned item: a full-screen background and sparkle overlay,
 * a title message, a details panel with the item's name and description, the item's icon and an OK
 * button. Touches go through a TouchRouter. Its delegate is registered with the shared dispatcher
 * in show and removed in cleanup, so show must run before the OK button can respond. The OK action
 * itself is attached afterwards through setOkCallback.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.TouchRouter;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;

/**
 * A popup used to show items users earn
 * 
 */
public class ItemPopup extends PopupLayer {

	private CCSprite background;
	private CCSprite sparkles;
	private CCBitmapFontAtlas messageLabel;
	private CCSprite itemPanel;
	private CCBitmapFontAtlas descriptionLabel;
	private CCSprite itemIcon;
	private CCSprite okButton;
	private CCSprite titleSprite;
	private CCBitmapFontAtlas nameLabel;
	/**
	 * Maps tapped sprites to actions; its delegate is what gets registered and unregistered with
	 * the dispatcher.
	 */
	private final TouchRouter touchHandler;
	AbstractAnimal item;

	/**
	 * @param dialog
	 *            - The dialog that contains this popup
	 * @param item
	 *            - The item that the user is receiving
	 */
	public ItemPopup(BaseScreen dialog, AbstractAnimal item,
			String title, String description) {
		super(dialog);
		this.item = item;
		touchHandler = new TouchRouter(this);

		// background
		ImageLoader imageLoader = ImageLoader.getInstance();
		background = imageLoader
				.createSprite("Battlebook/popup_relicbattle_standard_win_2x.png");
		// Scales each axis separately so the image exactly covers the layer; e.g. a 480-high image
		// on a 320-high layer gets scaleY of about 0.667.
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

		// message
		messageLabel = CCBitmapFontAtlas.bitmapFontAtlas(title, "DroidSans32-Black.fnt");
		messageLabel.setScale(.4f);
		messageLabel.setPosition(size.width/2, size.height-93f);
		addChild(messageLabel, 0);
		
		// itemPanel used to show item details
		itemPanel = imageLoader.createSprite("Battlebook/panel_item_details_2x.png");
		itemPanel.setScale(.5f);
		itemPanel.setPosition(size.width - 170, size.height / 2 - 40);
		addChild(itemPanel, 0);

		// description
		descriptionLabel = CCBitmapFontAtlas.bitmapFontAtlas(description, "DroidSans32-White.fnt");
		descriptionLabel.setScale(.37f);
		// A top-left anchor makes multi-line descriptions grow downward from just inside the
		// panel's left side.
		descriptionLabel.setAnchorPoint(0f, 1f);
		descriptionLabel.setPosition(itemPanel.getPosition().x-68,itemPanel.getPosition().y + 18f);
		addChild(descriptionLabel, 0);
		
		itemIcon = imageLoader.createSprite(item.getImagePath2());
		itemIcon.setScale(.7f);
		itemIcon.setPosition(size.width / 4 + 20, (size.height / 2) - 40);
		itemIcon.setAnchorPoint(0.5f, 0.5f);
		addChild(itemIcon, 0);

		// OK button
		okButton = imageLoader.createSprite("UIElements/ok_0_2x.png");
		okButton.setScale(.5f);
		okButton.setPosition(size.width / 2, 5+okButton.getHeight() / 2);
		addChild(okButton, 0);
		
		titleSprite = imageLoader
				.createSprite("Battlebook/title_congratulations_2x.png");
		titleSprite.setScale(.5f);
		titleSprite.setAnchorPoint(.5f, 1f);
		titleSprite.setPosition(size.width/2, size.getHeight()-25);
		addChild(titleSprite, 0);
		
		// name
		nameLabel = CCBitmapFontAtlas.bitmapFontAtlas(String.valueOf(item.getName()),
				"DroidSans32-Black.fnt");
		nameLabel.setScale(.5f);
		nameLabel.setPosition(itemPanel.getPosition().x, itemPanel.getPosition().y + 65f);
		addChild(nameLabel, 0);

	}

	@Override
	public void cleanup() {
		// Unregisters the touch delegate before the node's own cleanup, so the dispatcher stops
		// sending touches to a removed popup.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(touchHandler.getTouchDelegate());
		super.cleanup();
	}

	@Override
	public void setOkCallback(Runnable okAction) {
		// okButton is created in the constructor, so this can be called any time after
		// construction.
		touchHandler.addHandler(okButton, okAction);
	}
	
	@Override
	public void show() {
		// Priority -13 with swallowing lets this popup take touches ahead of delegates with higher
		// priority numbers and keeps those touches from reaching them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(touchHandler.getTouchDelegate(), -13, true);
		super.show();
	}

}
