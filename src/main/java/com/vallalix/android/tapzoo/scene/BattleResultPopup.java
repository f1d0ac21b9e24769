/*
 * Builds the popup shown after a battle. The constructor reads the roster state once: it picks win
 * or lose art, shows the coin reward (and the points reward on a win), adds one icon per roster
 * dragon, and adds either a three-row challenge panel for run states or the opponent avatar
 * otherwise. Nothing is updated after construction. A tap on the done button runs the supplied
 * callback through a touch router. That router's delegate is registered in show and removed in
 * cleanup, so the button responds only between those two calls.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.TouchRouter;
import com.vallalix.android.tapzoo.game.BattleDefinition;
import com.vallalix.android.tapzoo.game.BattleRunState;
import com.vallalix.android.tapzoo.game.BattlebookSet2;
import com.vallalix.android.tapzoo.game.Challenge;
import com.vallalix.android.tapzoo.game.DragonRoster;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BattleResultPopup extends PopupLayer {

	/**
	 * Popup art is drawn at double resolution, so the size is halved to 418.5 by 235.5 points.
	 */
	private static final CGSize popupSize = CGSize.make(837f / 2, 471f / 2);

	private static final CGPoint rewardWinPos = CGPoint.ccp(popupSize.width / 2, 50);
	private static final CGPoint rewardLosePos = CGPoint.ccp(popupSize.width / 2, 38);
	/**
	 * Value labels sit 65 to the right of their reward sprite and are right-anchored. On a win,
	 * coins are 14 above the sprite and points 14 below it (y 64 and 36). On a loss, coins are 14
	 * above the lower sprite (y 52). All of these are before base is added.
	 */
	private static final CGPoint loseValuePos = CGPoint.ccpAdd(rewardLosePos, CGPoint.ccp(65, 14));
	private static final CGPoint winValuePos = CGPoint.ccpAdd(rewardWinPos, CGPoint.ccp(65, 14));
	private static final CGPoint winValueAltPos = CGPoint.ccpAdd(rewardWinPos, CGPoint.ccp(65, -14));

	private static final CGPoint titlePos = CGPoint.ccp(popupSize.width / 2, 175f);
	private static final CGPoint bottomPos = CGPoint.ccp(popupSize.width / 2, 0);

	/**
	 * Horizontal slots for the dragon icons, 65 apart around the popup centre; the icon at roster
	 * index i uses entry i.
	 */
	private static final float[] dragonXPositions = new float[] {
		popupSize.width / 2 - 65,
		popupSize.width / 2 ,
		popupSize.width / 2 + 65,
	};

	private final TouchRouter touchHandler = new TouchRouter(this);

	public BattleResultPopup(BaseScreen screen, DragonRoster rosterState, Runnable onTouch, BattlebookSet2 bookSet) {
		super(screen);
		// Offset added to the reward, value and dragon-icon positions; the background, title,
		// description and done button are placed from the layer size directly instead.
		CGPoint base = CGPoint.ccp((size.width - (popupSize.width-170)) / 2,
		                           (size.height - popupSize.height) / 2);

		// Produce a background for the popup.
		boolean win = rosterState.isVictory();
		CCSprite background = ImageLoader.getInstance().createSprite(win ? "Battlebook/popup_relicbattle_standard_win_2x.png" : "Battlebook/popup_relicbattle_standard_lose_2x.png");
		background.setAnchorPoint(0.5f, 0.5f);
		background.setScale(0.5f);
		background.setPosition(size.width/2, size.height/2);
		addChild(background);
		
		// Produce the title for the popup
		CCSprite title = ImageLoader.getInstance().createSprite(win ? "Battlebook/title_youwin_2x.png" : "Battlebook/title_youlose_2x.png");
		title.setAnchorPoint(0.5f, 0.5f);
		title.setScale(0.5f);
		title.setPosition(size.width/2, size.height - 40);
		addChild(title);

		// Show the reward received for victory or defeat.
		CCSprite rewardTitle = ImageLoader.getInstance().createSprite(
		        win ? "Battlebook/reward_win_mini_2x.png" : "Battlebook/reward_lose_mini_2x.png");
		rewardTitle.setAnchorPoint(0.5f, 0.5f);
		rewardTitle.setScale(0.5f);
		rewardTitle.setPosition(CGPoint.ccpAdd(base, win ? rewardWinPos : rewardLosePos));
		addChild(rewardTitle);
		
		CCBitmapFontAtlas rewardValue = CCBitmapFontAtlas.bitmapFontAtlas(
				TimeFormatter.formatNumber(rosterState.getCoinReward()),
				"DroidSans32-Black.fnt");
		rewardValue.setAnchorPoint(1.0f, 0.5f);
		// Keeps the label at most 50 points wide and never above half scale: a 200-wide label gets
		// 50/200 = 0.25, while an 80-wide label would get 0.625 and is held at 0.5.
		rewardValue.setScale(Math.min(50/rewardValue.getContentSize().getWidth(), 0.5f));
		rewardValue.setPosition(CGPoint.ccpAdd(base, win ? winValuePos : loseValuePos));
		addChild(rewardValue);

		if (win) {
			// On a win the battle points are also shown, just below the coins.
			CCBitmapFontAtlas altReward = CCBitmapFontAtlas.bitmapFontAtlas(
					TimeFormatter.formatNumber(rosterState.getPointReward()),
					"DroidSans32-Black.fnt");
			altReward.setAnchorPoint(1.0f, 0.5f);
			altReward.setScale(Math.min(50/altReward.getContentSize().getWidth(), 0.5f));
			altReward.setPosition(CGPoint.ccpAdd(base, winValueAltPos));
			addChild(altReward);
		}

		// Produce the text describing the result.
		CCBitmapFontAtlas desc = CCBitmapFontAtlas.bitmapFontAtlas(win ? 
				"Congratulations!  You've won the battle." :
					"Oh no, you lost the battle! Train your dragons to higher\nlevels or purchase new dragons with higher max levels!",
		        "DroidSans32-Black.fnt");
		desc.setAnchorPoint(0.5f, 1.0f);
		desc.setScale(.35f);
		desc.setPosition(size.width/2, size.height - 75);
		addChild(desc);

		// Produce a done button for the popup
		CCSprite done = ImageLoader.getInstance().createSprite("UIElements/ok_0_2x.png");
		done.setScale(.5f);
		done.setAnchorPoint(0.5f, 0.5f);
		done.setPosition(size.width/2, 30);
		addChild(done);

		// Produce a set of nodes for the dragon icons
		for (int i = 0; i < rosterState.getSize(); i++) {
			CCSprite icon = new DragonIconSprite(rosterState.getDragon(i),
							     rosterState.isRoundWon(i),
							     i);
			icon.setScale(.4f);
			icon.setAnchorPoint(0.5f, 0.5f);
			// Icons sit at y 123 on a win and 112 on a loss, plus base.
			icon.setPosition(CGPoint.ccpAdd(base, CGPoint.ccp(dragonXPositions[i], win ? (168 - 45) : (168 - 56))));
			addChild(icon);
		}

		// Add the done button to the touch listener
		touchHandler.addHandler(done, onTouch);

		if (rosterState instanceof BattleRunState) {
			CCSprite mPanel = ImageLoader.getInstance().createSprite("Battle/window_mastery_panel_standard_2x.png");
			mPanel.setScale(0.5f);
			mPanel.setAnchorPoint(0.5f, 0f);
			// Halfway between size.width/2 - 171 and the reward sprite's x minus 90, using the
			// integer halves of 476, 134 and 180.
			float mPanelX = (size.width/2 - 476/2 + 134/2 + rewardTitle.getPosition().x - 180/2)/2;
			mPanel.setPosition(mPanelX, 52);
			
			// Run states are expected to carry a BattleDefinition source; the loop below reads the
			// slots and both result arrays at indices 0 to 2.
			BattleDefinition bd = (BattleDefinition) rosterState.getSource();
			List<Challenge> ch = bd.getSlots();
			boolean[] roundResults = ((BattleRunState) rosterState).getResults();
			boolean[] roundWins = ((BattleRunState) rosterState).getWins();
			
			for (int i = 0; i < 3; i++) {
				boolean roundWon = roundResults[i];
				// A round counts as battled if either array marks it, but only the results array
				// decides the success overlays.
				boolean roundBattled = roundWins[i] || roundWon;
				
				if (roundWon) {
					// Add success panel
					CCSprite success = ImageLoader.getInstance().createSprite("Battlebook/bg_mastery_success_2x.png");
					success.setScaleX(1.02f);
					success.setScaleY(0.95f);
					success.setAnchorPoint(0.5f, 0.5f);
					// Rows step 75 points down the panel in the panel's own coordinates: i = 0, 1
					// and 2 give y 210, 135 and 60, and the text and badges sit a few units off
					// these.
					success.setPosition(314/2, (420 - i * 150) / 2);
					mPanel.addChild(success);
				}
				
				// Task description
				CCBitmapFontAtlas desc2 = CCBitmapFontAtlas.bitmapFontAtlas(
						ch.get(i).getWrappedDisplayText(), "DroidSans32-Black.fnt");
				desc2.setScale(0.6f);
				desc2.setAnchorPoint(0f, .5f);
				desc2.setPosition(43, (414 - i * 150) / 2);
				mPanel.addChild(desc2);
				
				// Badge for the round
				CCSprite badge = ImageLoader.getInstance().createSprite(bookSet.getTheme().getRelicImagePath(roundBattled));
				badge.setScale(.8f);
				badge.setAnchorPoint(0.5f, 0.5f);
				badge.setPosition(506/2, (418 - i * 150) / 2);
				mPanel.addChild(badge);
				
				if (roundWon) {
					// Success icon
					CCSprite successBadge = ImageLoader.getInstance().createSprite("Battlebook/badge_relic_success_2x.png");
					successBadge.setScale(0.8f);
					successBadge.setAnchorPoint(0.5f, 0.5f);
					successBadge.setPosition(506/2, (418 - i * 150) / 2);
					mPanel.addChild(successBadge);
				}
			}
			addChild(mPanel);
		} else {
			// Non-run battles show the opponent avatar instead of the panel; the defeated badge is
			// centred on the avatar and is added only on a win.
			CCSprite challenge = ImageLoader.getInstance().createSprite(rosterState.getSource().getAvatarPath());
			challenge.setScale(0.5f);
			challenge.setAnchorPoint(0.5f, 0.5f);
			challenge.setPosition(340/2, 260/2);
			CCSprite defeated = ImageLoader.getInstance().createSprite("Battlebook/badge_defeated_2x.png");
			defeated.setScale(.8f);
			defeated.setAnchorPoint(.5f, .5f);
			defeated.setPosition(challenge.getPosition());
			addChild(challenge);
			if (win) addChild(defeated);
		}
	}

	@Override
	public void cleanup() {
		// Unregisters the delegate added in show before the layer's own cleanup, so a closed popup
		// no longer swallows touches.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(touchHandler.getTouchDelegate());
		super.cleanup();
	}

	@Override
	public void show() {
		// Priority -12 with swallowing lets the popup claim taps ahead of delegates registered
		// with higher priority numbers, so those taps do not reach them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(touchHandler.getTouchDelegate(), -12, true);
		super.show();
	}
}
