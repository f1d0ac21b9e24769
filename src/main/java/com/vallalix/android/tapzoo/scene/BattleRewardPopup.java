/*
 * Builds a full-size reward popup: a background and a sparkle overlay stretched to the popup's
 * size, a congratulations title, the reward description, an OK button, and a reward icon chosen by
 * the reward's runtime type with its amounts drawn on it. Tapping OK runs the callback that
 * setOkCallback registered on the touch router. The router only receives touches between show,
 * which registers it with the shared dispatcher, and cleanup, which removes it.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.TouchRouter;
import com.vallalix.android.tapzoo.game.BattlebookReward;
import com.vallalix.android.tapzoo.game.GoldReward;
import com.vallalix.android.tapzoo.game.JewelAndGoldReward;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;

/**
 * Popup to show rewards for battling.
 * 
 * 
 */
public class BattleRewardPopup extends PopupLayer {
  /**
   * Routes touches on registered sprites to their callbacks; it is created before any sprite
   * exists, so the OK handler is added later by setOkCallback.
   */
  private final TouchRouter touchDelegate = new TouchRouter(this);
  private CCSprite background;
  private CCSprite rewardIcon;
  private CCSprite okButton;
  private CCSprite titleSprite;
  private CCSprite sparkles;
  private CCBitmapFontAtlas titleLabel;
  private CCBitmapFontAtlas goldLabel;
  private CCBitmapFontAtlas jewelLabel;

  /**
   * Constructs a BattleRewardPopup.
   * 
   * @param screen
   *          that will hold the popup
   * @param reward
   *          is the BattlebookReward object that holds information concerning
   *          the battle rewards
   */
  public BattleRewardPopup(BaseScreen screen, BattlebookReward reward) {
    super(screen);
    background = ImageLoader.getInstance().createSprite(
        "Battlebook/popup_relicbattle_standard_win_2x.png");
    // Separate X and Y scales make the image exactly fill the popup, stretching it when the aspect
    // ratios differ.
    background.setScaleY(size.height / background.getHeight());
    background.setScaleX(size.width / background.getWidth());
    background.setPosition(size.width / 2, size.height / 2);
    addChild(background, 0);

    sparkles = ImageLoader.getInstance().createSprite("LTO/sparkles_overlay_2x.png");
    sparkles.setScaleY(size.height / sparkles.getHeight());
    sparkles.setScaleX(size.width / sparkles.getWidth());
    sparkles.setPosition(size.width / 2, size.height / 2);
    addChild(sparkles, 0);

    titleLabel = CCBitmapFontAtlas.bitmapFontAtlas(reward.getDescription(), "DroidSans32-Black.fnt");
    titleLabel.setScale(0.4f);
    titleLabel.setPosition(size.width / 2, size.height - 93);
    addChild(titleLabel, 0);

    okButton = ImageLoader.getInstance().createSprite("UIElements/ok_0_2x.png");
    okButton.setScale(0.5f);
    okButton.setPosition(size.width / 2, 5 + okButton.getHeight() / 2);
    addChild(okButton, 0);

    titleSprite = ImageLoader.getInstance().createSprite("Battlebook/title_congratulations_2x.png");
    titleSprite.setScale(0.5f);
    // The top-center anchor puts the title image's top edge 25 units below the popup's top.
    titleSprite.setAnchorPoint(0.5f, 1);
    titleSprite.setPosition(size.width / 2, size.getHeight() - 25);
    addChild(titleSprite, 0);

    // The combined type is tested first, so a reward that is an instance of both classes takes
    // this branch and gets both labels.
    if (reward instanceof JewelAndGoldReward) {
      rewardIcon = ImageLoader.getInstance().createSprite("Battlebook/reward_goldandjewel_2x.png");
      rewardIcon.setPosition(size.getWidth() / 2, size.getHeight() / 2 - 20);
      rewardIcon.setScale(0.5f);

      String gold = String.valueOf(((JewelAndGoldReward) reward).getGold().getAmount());
      goldLabel = CCBitmapFontAtlas.bitmapFontAtlas(gold, "DroidSans32-Black.fnt");
      goldLabel.setScale(1.0f);
      // The labels are children of the icon, so this position is in the icon's own unscaled space;
      // the x moves 16 units left per half character plus one, e.g. a gold amount of 1500 gives
      // 420 - (2 + 1) * 16 = 372.
      goldLabel.setPosition(420 - (gold.length() / 2f + 1) * 16, 75);

      rewardIcon.addChild(goldLabel, 0);

      String jewel = String.valueOf(((JewelAndGoldReward) reward).getJewels().getAmount());
      jewelLabel = CCBitmapFontAtlas.bitmapFontAtlas(jewel, "DroidSans32-Black.fnt");
      jewelLabel.setScale(1.0f);
      jewelLabel.setPosition(420 - (jewel.length() / 2f + 1) * 16, 25);

      rewardIcon.addChild(jewelLabel, 0);

    } else if (reward instanceof GoldReward) {
      rewardIcon = ImageLoader.getInstance().createSprite("Battlebook/gold_only_2x.png");
      rewardIcon.setPosition(size.getWidth() / 2, size.getHeight() / 2 - 40);
      rewardIcon.setScale(0.5f);

      String gold = String.valueOf(((GoldReward) reward).getGold().getAmount());
      goldLabel = CCBitmapFontAtlas.bitmapFontAtlas(gold, "DroidSans32-Black.fnt");
      goldLabel.setScale(1.0f);
      goldLabel.setPosition(420 - (gold.length() / 2f + 1) * 16, 75);

      rewardIcon.addChild(goldLabel, 0);
    }
    addChild(rewardIcon);
  }

  @Override
  public void cleanup() {
    // Unregisters the router before the base cleanup, so no touch is routed to this popup after
    // teardown.
    CCTouchDispatcher.sharedDispatcher().removeDelegate(touchDelegate.getTouchDelegate());
    super.cleanup();
  }

  @Override
  public void setOkCallback(Runnable callback) {
    // Binds the callback to taps on the OK button; it can only fire once show has registered the
    // router.
    touchDelegate.addHandler(okButton, callback);
  }

  @Override
  public void show() {
    // With priority -13 and swallowing on, the router is asked before delegates with higher
    // priority numbers, and a touch it claims does not reach them.
    CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(touchDelegate.getTouchDelegate(),
        -13, true);
    super.show();
  }
}
