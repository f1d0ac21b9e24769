/*
 * Draws the battlebook page: themed background and frame, title, optional back button, three
 * filter tabs, and a horizontally scrolling row of BookEntry cards, with an empty-page picture
 * when a filter has no sets. populate rebuilds the cards only when the filter changes. Each card's
 * click goes through BookPageListener to the SelectionListener from setListener, so setListener
 * must be called before populate. The 126-unit card spacing is shared by setScrollOffset,
 * getContentWidth and BookEntry.layoutAt.
 */
package com.vallalix.android.tapzoo.scene;

import java.util.ArrayList;
import java.util.List;

import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.game.BattlebookSet;
import com.vallalix.android.tapzoo.game.BattlebookTheme;
import com.vallalix.android.tapzoo.game.BattlebookThemeRegistry;
import com.vallalix.android.tapzoo.touch.ClickAction;
import com.vallalix.android.tapzoo.touch.TouchTarget;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class BattlebookLayer extends OverlayView {
	/**
	 * Null until the first populate, so the first call with a filter always rebuilds.
	 */
	private BookFilter filter;
	private CCColorLayer background;
	private CCSprite illustration;
	private CCSprite title;
	private CCSprite backButton;
	private CCSprite activeButton;
	private CCSprite completedButton;
	private CCSprite lockedButton;
	private CCSprite emptyText;
	private CCSprite emptyCharacter;
	/**
	 * Viewport for the card strip: 10 units in from the left and bottom, the screen width minus 20
	 * wide, and 218 tall.
	 */
	private final CGRect bounds;
	private List<BookEntry> entries = new ArrayList<BookEntry>();
	private ClickAction listener;
	/**
	 * True when the first entry of the current page is highlighted. Later entries then shift right
	 * by 53, the width difference between a highlighted card (169) and a normal one (116).
	 */
	private boolean firstEntryOpen = false;
	private float scrollOffset;

	public BattlebookLayer(CGSize screenSize) {
		BattlebookTheme standardTheme = BattlebookThemeRegistry.getInstance().getStandardTheme();
		background = CCColorLayer.node(standardTheme.getBgColor(), screenSize.width, screenSize.height);
		illustration = ImageLoader.getInstance().loadSprite(standardTheme.getFramePath(), screenSize, false);
		illustration.setPosition(screenSize.width / 2, screenSize.height / 2);
		title = ImageLoader.getInstance().createSprite("Battlebook/title_relichunter_2x.png");
		title.setPosition(screenSize.width / 2, screenSize.height - 10.f);
		title.setAnchorPoint(0.5f, 1f);
		title.setScale(0.5f);
		backButton = ImageLoader.getInstance().createSprite("UIElements/back_1_not_rotated.png");
		backButton.setAnchorPoint(0, 1f);
		backButton.setPosition(4, screenSize.height - 4);

		activeButton = ImageLoader.getInstance().createSprite("Battlebook/btn_active_pushed_2x.png");
		activeButton.setPosition(screenSize.width / 2 - 140, 245);
		activeButton.setScale(0.5f);
		completedButton = ImageLoader.getInstance().createSprite("Battlebook/btn_completed_2x.png");
		completedButton.setPosition(screenSize.width / 2, 245);
		completedButton.setScale(0.5f);
		lockedButton = ImageLoader.getInstance().createSprite("Battlebook/btn_locked_2x.png");
		lockedButton.setPosition(screenSize.width / 2 + 140, 245);
		lockedButton.setScale(0.5f);

		emptyText = ImageLoader.getInstance().createSprite("Battlebook/text_emptypage_active_2x.png");
		emptyText.setPosition(screenSize.width / 2, screenSize.height / 2 + 10f);
		emptyText.setScale(0.5f);
		emptyText.setVisible(false);
		emptyCharacter = ImageLoader.getInstance().createSprite("Battlebook/emptypage_character_active_2x.png");
		emptyCharacter.setPosition(20, 0);
		emptyCharacter.setScale(0.5f);
		emptyCharacter.setAnchorPoint(0.f, 0.f);
		emptyCharacter.setVisible(false);

		bounds = new CGRect(CGPoint.ccp(10, 10), CGSize.make(screenSize.width - 20, 218));
	}

	private void updateButtons() {
		ImageLoader.getInstance().refreshSprite(
			activeButton,
			filter == BookFilter.Active ? "Battlebook/btn_active_pushed_2x.png" : "Battlebook/btn_active_2x.png");
		ImageLoader.getInstance().refreshSprite(
			completedButton,
			filter == BookFilter.Completed ? "Battlebook/btn_completed_pushed_2x.png"
					: "Battlebook/btn_completed_2x.png");
		ImageLoader.getInstance().refreshSprite(
			lockedButton,
			filter == BookFilter.Locked ? "Battlebook/btn_locked_pushed_2x.png" : "Battlebook/btn_locked_2x.png");
	}

	private BookEntry addEntry(BattlebookSet set) {
		int index = entries.size();
		// Entry 0 receives the previous page's flag, which does no harm because layoutAt ignores
		// it at index 0. Later entries get the flag that entry 0 has just set.
		BookEntry entry = new BookEntry(set, index, firstEntryOpen, filter);
		if (index == 0) {
			firstEntryOpen = entry.highlighted;
		}
		entries.add(entry);
		// The click tag is the set itself, which BookPageListener casts back.
		entry.getCard().setAction(listener, set);
		return entry;
	}

	private void drawEntries() {
		// Before the layer is attached there is no screen; draw calls drawEntries again once it
		// is.
		if (screen != null) {
			for (BookEntry entry : entries) {
				if (!entry.isDrawn()) {
					entry.attachTo(screen);
				}
			}
		}
	}

	public void setListener(SelectionListener l) {
		listener = new BookPageListener(this, l);
	}

	/**
	 * Returns the new cards as touch targets when the filter differs from the current one, or null
	 * when it is unchanged, so callers must check for null. An empty list means the page has no
	 * sets.
	 */
	public List<TouchTarget> populate(BookFilter filter, List<BattlebookSet> sets) {
		List<TouchTarget> actions = new ArrayList<TouchTarget>();
		if (this.filter != filter) {
			this.filter = filter;
			updateButtons();
			for (BookEntry entry : entries) {
				// Old cards are detached from their parent before the list is cleared; otherwise
				// they would stay on screen.
				entry.remove();
			}
			entries.clear();
			for (BattlebookSet set : sets) {
				actions.add(addEntry(set).getCard());
			}
			if (sets.size() != 0) {
				emptyText.setVisible(false);
				emptyCharacter.setVisible(false);
			} else {
				// Each filter swaps in its own empty-page text and character image before both are
				// shown.
				switch (filter) {
					case Active:
						ImageLoader.getInstance().loadSpriteCached(
							emptyText,
							"Battlebook/text_emptypage_active_2x.png");
						ImageLoader.getInstance().loadSpriteCached(
							emptyCharacter,
							"Battlebook/emptypage_character_active_2x.png");
						break;
					case Locked:
						ImageLoader.getInstance().loadSpriteCached(
							emptyText,
							"Battlebook/text_emptypage_locked_2x.png");
						ImageLoader.getInstance().loadSpriteCached(
							emptyCharacter,
							"Battlebook/emptypage_character_2x.png");
						break;
					case Completed:
						ImageLoader.getInstance().loadSpriteCached(
							emptyText,
							"Battlebook/text_emptypage_completed_2x.png");
						ImageLoader.getInstance().loadSpriteCached(
							emptyCharacter,
							"Battlebook/emptypage_character_2x.png");
						break;
				}
				emptyText.setVisible(true);
				emptyCharacter.setVisible(true);
			}
			// New cards are already laid out at offset 0 by their constructor, so the stored
			// offset is reset to match.
			scrollOffset = 0.f;
			drawEntries();
		} else {
			actions = null;
		}
		return actions;
	}

	public void setTopEntryLabel(String text) {
		// Only a highlighted first card with an expiry has a badge, so for any other card this
		// does nothing.
		if (entries != null && !entries.isEmpty()) {
			entries.get(0).setBadgeText(text);
		}
	}

	public BookEntry findEntry(String id) {
		for (BookEntry entry : entries) {
			if (entry.getId().equals(id)) {
				return entry;
			}
		}
		return null;
	}

	@Override
	protected void draw() {
		screen.addChild(background);
		screen.addChild(illustration, 10);
		screen.addChild(title, 11);
		if (FeatureToggle.BackButtons.enabled) {
			screen.addChild(backButton, 11);
		}
		screen.addChild(activeButton);
		screen.addChild(completedButton);
		screen.addChild(lockedButton);
		screen.addChild(emptyText);
		screen.addChild(emptyCharacter);
		drawEntries();
	}

	public CCSprite getBackButton() {
		return backButton;
	}

	public void setScrollOffset(float offset) {
		scrollOffset = offset;
		// The same firstEntryOpen flag is passed, so entries after a highlighted first card keep
		// their 53-unit shift.
		for (int j = 0; j < entries.size(); j++) {
			entries.get(j).layoutAt(offset, firstEntryOpen);
		}
	}

	public float getContentWidth() {
		// Example: three cards with a highlighted first card give 3*126-10+53 = 421. With no cards
		// and no open first card, -10 is clamped to 0.
		float width = entries.size() * 126.0F - 10.0F;
		return Math.max((firstEntryOpen ? 53.0F : 0.0F) + width, 0.0F);
	}

	public CCSprite getActiveButton() {
		return activeButton;
	}

	public CCSprite getLockedButton() {
		return lockedButton;
	}

	public CCSprite getCompletedButton() {
		return completedButton;
	}

	public CGRect getBounds() {
		return bounds;
	}

	public float getScrollOffset() {
		return scrollOffset;
	}

}
