/*
 * Builds one battlebook card: a ToggleSprite holding score and relic-progress labels, plus extras
 * per filter. Locked cards get an expired overlay and a required-level label, Completed cards get
 * a gold overlay, every filter except Completed gets an icon, and a highlighted card with an
 * expiry gets a red badge. Child positions are given in doubled units because the card is drawn at
 * half scale. The owning layer places cards with layoutAt and attaches them through draw.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BattlebookSet;
import com.vallalix.android.tapzoo.touch.ToggleSprite;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

@SuppressWarnings("deprecation")
public class BookEntry extends OverlayView {
	private final BookFilter filter;

	private ToggleSprite card;
	private CCSprite overlay;
	private CCBitmapFontAtlas levelLabel;
	private CCSprite icon;
	private CCBitmapFontAtlas scoreLabel;
	private CCBitmapFontAtlas progressLabel;
	private CCBitmapFontAtlas badgeLabel;
	private CCColorLayer badgeBackground;
	private CCBitmapFontAtlas titleLabel;
	private int index;
	private String id;
	/**
	 * Only the first card on the Active page, and only when its set is featured, is highlighted.
	 * It is drawn wider (169 against 116), with a larger icon and shifted labels.
	 */
	final boolean highlighted;

	protected BookEntry(BattlebookSet battlebookSet, int index, boolean justAfterOpen, BookFilter filter) {
		id = battlebookSet.getId();
		this.filter = filter;
		highlighted = filter == BookFilter.Active && battlebookSet.getDefinition().isFeatured() && index == 0;
		this.index = index;
		final float halfWidth = (highlighted ? 169.0F : 116.0F) / 2.0F;

		card = new ToggleSprite(battlebookSet.getDefinition().getCardImage(highlighted));
		card.setAnchorPoint(0, 0);
		card.setScale(1f / 2);

		if (filter == BookFilter.Locked) {
			overlay = ImageLoader.getInstance().createSprite("Battlebook/widget_overlay_expired_2x.png");
			overlay.setAnchorPoint(0, 0);
			overlay.setScale(2 * 0.5f);
			levelLabel = CCBitmapFontAtlas.bitmapFontAtlas(String.valueOf(battlebookSet.getDefinition()
				.getRequiredLevel()), "DroidSans32-Black.fnt");
			levelLabel.setScale(2 * 0.6f);
			levelLabel.setPosition(62 * 2, 144);
		}

		if (filter == BookFilter.Completed) {
			overlay = ImageLoader.getInstance().createSprite("Battlebook/widget_overlay_completed_gold_2x.png");
			overlay.setAnchorPoint(0, 0);
			overlay.setScale(2 * 0.5f);
		}

		if (filter != BookFilter.Completed) {
			icon = ImageLoader.getInstance().createSprite(battlebookSet.getDefinition().getIconPath());
			icon.setScale((highlighted ? 0.6f : 0.5f) * 2);
			if (filter == BookFilter.Locked) {
				// Locked icons are centred on the card. Other icons are anchored by their right
				// edge at 200, or at 304 on a highlighted card.
				icon.setPosition(halfWidth * 2, 254);
			} else {
				icon.setAnchorPoint(1, 0);
				icon.setPosition((highlighted ? 76 + 76 : 50 + 50) * 2, 124);
			}
		}

		scoreLabel = CCBitmapFontAtlas.bitmapFontAtlas(String.valueOf(battlebookSet.getDefinition().getBattleCount()),
			"DroidSans32-Black.fnt");
		scoreLabel.setScale(2 * 0.4f);
		// x works out to 170, or 230 when highlighted.
		scoreLabel.setPosition((highlighted ? 57.5f + 57.5f : 42.5f + 42.5f) * 2, 64);

		progressLabel = CCBitmapFontAtlas.bitmapFontAtlas(
			battlebookSet.getRelicsCollected() + "/" + battlebookSet.getDefinition().getTotalRelics(),
			"DroidSans32-Black.fnt");
		progressLabel.setScale(2 * 0.4f);
		// Shows relics collected over total relics, for example 3/10; x is 136, or 196 when
		// highlighted.
		progressLabel.setPosition((highlighted ? 49 + 49 : 34 + 34) * 2, 28);

		if (highlighted && battlebookSet.hasExpiry()) {
			badgeLabel = CCBitmapFontAtlas.bitmapFontAtlas(battlebookSet.getStatusText(), "DroidSans32-White.fnt");
			badgeLabel.setColor(ccColor3B.ccRED);
			badgeLabel.setAnchorPoint(0.5f, 0.5f);
			badgeLabel.setScale(0.35f * 2);
			badgeLabel.setPosition(84.5f * 2, 322);
			// The white, mostly opaque backing is 16 units wider than the label's bounding box and
			// is centred on the label.
			badgeBackground = CCColorLayer.node(
				ccColor4B.ccc4(255, 255, 255, 196),
				badgeLabel.getBoundingBox().size.width + 16.0f,
				32);
			badgeBackground.setRelativeAnchorPoint(true);
			badgeBackground.setPosition(badgeLabel.getPosition());
			badgeBackground.setAnchorPoint(0.5f, 0.5f);
		}

		titleLabel = CCBitmapFontAtlas.bitmapFontAtlas(battlebookSet.getId(), "DroidSans32-Black.fnt");
		titleLabel.setScale(2 * 0.5f);
		titleLabel.setPosition(halfWidth * 2, 203 * 2);
		titleLabel.setVisible(false);
		layoutAt(0, justAfterOpen);
	}

	public void layoutAt(float scrollOffset, boolean justAfterOpen) {
		// Example: index 2 after an open first card gives 252+53, so the card sits at x 315 plus
		// the scroll offset; y is fixed at 10.
		float xOffset = 126.0F * index;
		if (justAfterOpen && index != 0) {
			xOffset += 53.0F;
		}
		card.setPosition(xOffset + 10.0F + scrollOffset, 10.0F);
	}

	public void setBadgeText(String text) {
		if (badgeLabel != null) {
			badgeLabel.setString(text);
		}
	}

	@Override
	protected void draw() {
		// Children are added in order, so later ones draw over earlier ones; the overlay and level
		// label end up above the icon and the other labels.
		screen.addChild(card);
		card.addChild(scoreLabel);
		card.addChild(progressLabel);
		if (badgeBackground != null) {
			card.addChild(badgeBackground);
		}
		if (badgeLabel != null) {
			card.addChild(badgeLabel);
		}
		card.addChild(titleLabel);
		if (icon != null) {
			card.addChild(icon);
		}
		if (overlay != null) {
			card.addChild(overlay);
		}
		if (levelLabel != null) {
			card.addChild(levelLabel);
		}
	}

	public String getId() {
		return id;
	}

	public void remove() {
		card.removeFromParentAndCleanup(true);
	}

	public ToggleSprite getCard() {
		return card;
	}

	/**
	 * Only Locked cards have an overlay and a level label, so for other filters this does nothing.
	 */
	public void unlock() {
		if (filter == BookFilter.Locked) {
			levelLabel.setVisible(false);
			overlay.setVisible(false);
		}
	}

}
