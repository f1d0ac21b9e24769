/*
 * Full-screen value pack offer drawn with cocos2d sprites and bitmap font labels. canShow decides
 * whether the offer is eligible. tryShow records the first activation time and, once the pack
 * image is available, posts a ValuePackPopup that constructs this dialog and shows it.
 * buildContent lays out the art and labels and wires the buttons: buy runs onBuy, which opens a
 * PurchasableListDialog, and then dismisses, while close only dismisses. The touch delegate added
 * in buildContent is removed again in onRemoved.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.TouchRouter;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.download.ImageLoader;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PriceTable;
import com.vallalix.android.tapzoo.scene.BaseScreen;

import java.io.File;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.ccColor3B;

public class ValuePackDialog extends BaseScreen {
  private CCSprite background;
  private CCSprite buyButton;
  private CCSprite closeButton;

  private CCBitmapFontAtlas coinsLabel;
  private CCBitmapFontAtlas bonusLabel;
  private CCBitmapFontAtlas extraLabel;
  private CCBitmapFontAtlas priceLabel;
  private CCBitmapFontAtlas amountLabel;

  /**
   * Maps registered sprites to the actions run when they are touched; the constructor disables it.
   */
  private TouchRouter touchHandler = new TouchRouter(this);

  IapProduct pack;

  /**
   * Assigned in buildContent and run by BuyNowAction; it is null until the content is built.
   */
  Runnable onBuy;

  /**
   * Animal type looked up by the pack's catalog name; the two bonus labels show its start count
   * and adult level.
   */
  AnimalType product;

  ValuePackDialog(IapProduct product, ZooActivity activity) {
    super(activity);
    touchHandler.setEnabled(false);
    this.pack = product;
    this.product = AnimalTypeRegistry.getInstance().getAnimalType(
        ValuePackCatalog.getInstance().getName(product), false);
  }

  /**
   * True only when value packs are enabled, this pack is not purchased and the player meets the
   * minimum level. In addition, either the offer window from a recorded activation is still open,
   * or the offer was never activated and the player has no purchases at all.
   */
  public static boolean canShow(IapProduct pack, int playerLevel) {
    boolean popAllowed = false;
    if (FeatureToggle.ValuePacks.enabled) {
      if (!GameDatabase.getDefaultInstance().isPurchased(pack)) {
        if (playerLevel >= ValuePackCatalog.getInstance().getMinLevel(pack)) {
          if (GameDatabase.getDefaultInstance().hasPurchaseRecord(pack)) {
            long startTime = GameDatabase.getDefaultInstance().getPurchaseTime(
                pack);
            // For the five-day catalog entry, an offer activated at time T stays open while now -
            // T <= 432000 * 1000 = 432,000,000 ms, including the exact end.
            if ((WallClock.getInstance().getCurrentTime() - startTime) <= ValuePackCatalog
                .getInstance().getDuration(pack) * 1000L) {
              popAllowed = true;
            }
          } else {
            // A first offer goes only to players with no purchases; once activated, later checks
            // use only the time window.
            if (!GameDatabase.getDefaultInstance().hasPurchases()) {
              popAllowed = true;
            }
          }
        }
      }
    }
    return popAllowed;
  }

  public static boolean tryShow(IapProduct pack, ZooActivity activity) {
    boolean success = false;
    if (canShow(pack, activity.getPlayer().getLevel())) {
      // Recording the time on the first eligible show starts the window that canShow measures.
      if (!GameDatabase.getDefaultInstance().hasPurchaseRecord(pack)) {
        GameDatabase.getDefaultInstance().trackIapActivated(
            WallClock.getInstance().getCurrentTime(), pack);
      }
      // If the image still has to be downloaded, nothing is shown now and false is returned,
      // although the activation time may already be recorded.
      if (ensureImageReady(pack)) {
        // The popup receives the activity twice, once as the task owner and once to build the
        // dialog on.
        activity.postTask(new ValuePackPopup(activity, pack, activity));
        success = true;
      }
    }
    return success;
  }

  /**
   * True when the image exists for the util ImageLoader or as a cached file from the download
   * ImageLoader. Otherwise it queues a download whose completion action loads the texture, and
   * returns false.
   */
  private static boolean ensureImageReady(IapProduct pack) {
    File file = new File(ValuePackCatalog.getInstance().getImagePath(pack));
    File cachedFile = ImageLoader.getInstance().toCachePath(file);
    boolean result = false;
    if (com.vallalix.android.tapzoo.util.ImageLoader.getInstance().exists(
        ValuePackCatalog.getInstance().getImagePath(pack))
        || ImageLoader.getInstance().isCachedFile(cachedFile)) {
      result = true;
    } else {
      ImageLoader.getInstance().enqueueDownload(file,
          new ImageLoadAction(file));
    }
    return result;
  }

  @Override
  public void buildContent() {
    // Registered with priority -14 and with touches swallowed; onRemoved removes this same
    // delegate.
    CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(
        touchHandler.getTouchDelegate(), -14, true);

    // background
    background = com.vallalix.android.tapzoo.util.ImageLoader.getInstance()
        .createSprite(ValuePackCatalog.getInstance().getImagePath(pack));
    // X and Y are scaled separately, so the image is stretched to fill the screen exactly and its
    // aspect ratio is not kept.
    background.setScaleY(screenSize.height / background.getHeight());
    background.setScaleX(screenSize.width / background.getWidth());
    background.setPosition(screenSize.width / 2, screenSize.height / 2);
    addChild(background, 0);

    // buy now button
    buyButton = com.vallalix.android.tapzoo.util.ImageLoader.getInstance()
        .createSprite("ValuePack/buy_now_button.png");
    buyButton.setScale(0.5f);
    buyButton.setPosition(screenSize.width / 2 + 80, buyButton.getHeight() / 2 + 15);
    addChild(buyButton, 0);

    // Close Icon
    closeButton = com.vallalix.android.tapzoo.util.ImageLoader.getInstance()
        .createSprite("UIElements/cross.png");
    // With cocos2d's default centre anchor, offsetting by half the sprite's size puts the cross
    // flush in the top-right corner.
    closeButton.setPosition(
        screenSize.width - closeButton.getWidth() / 2,
        screenSize.height - closeButton
            .getHeight() / 2);
    addChild(closeButton, 0);

    // Coins label
    coinsLabel = CCBitmapFontAtlas
        .bitmapFontAtlas(
            String.valueOf(activity.getPlayer().getCurrentGoldToCoinRatio() *
                ValuePackCatalog.getInstance().getMultiplier(pack)), "arial16.fnt");
    coinsLabel.setScale(1.5f);
    coinsLabel.setColor(ccColor3B.ccBLACK);
    coinsLabel.setPosition(
        screenSize.getWidth() - 125, screenSize.getHeight() / 2 - 55);
    addChild(coinsLabel, 0);

    // Amount Label
    amountLabel = CCBitmapFontAtlas
        .bitmapFontAtlas(String.valueOf(pack.getAmount()), "arial16.fnt");
    amountLabel.setScale(1.5f);
    amountLabel.setColor(ccColor3B.ccBLACK);
    amountLabel.setPosition(
        screenSize.getWidth() / 2 + 45, screenSize.getHeight() / 2 - 15);
    addChild(amountLabel, 0);

    // Price Label
    priceLabel =
        CCBitmapFontAtlas.bitmapFontAtlas(String.valueOf(PriceTable
            .getInstance().getPrice(pack
                .getSku())), "arial16.fnt");
    priceLabel.setScale(2.0f);
    priceLabel.setColor(ccColor3B.ccWHITE);
    priceLabel.setPosition(
        screenSize.getWidth() - 95, screenSize.getHeight() / 2 + 30);
    addChild(priceLabel, 0);

    // Bonus Animal Label
    bonusLabel = CCBitmapFontAtlas
        .bitmapFontAtlas(String.valueOf(product.getStartCount()), "arial16.fnt");
    bonusLabel.setScale(1.0f);
    bonusLabel.setColor(ccColor3B.ccWHITE);
    bonusLabel.setPosition(155, 60);
    addChild(bonusLabel, 0);

    // Bonus Animal Level
    extraLabel = CCBitmapFontAtlas
        .bitmapFontAtlas(String.valueOf(product.getAdultLevel()), "arial16.fnt");
    extraLabel.setScale(1.0f);
    extraLabel.setColor(ccColor3B.ccWHITE);
    extraLabel.setPosition(118, 38);
    addChild(extraLabel, 0);

    // set buy button action
    this.onBuy = new ValuePackDialogLauncher(this, activity);
    touchHandler.addHandler(buyButton, new BuyNowAction(this));

    // set close button action
    touchHandler.addHandler(closeButton, new CloseAction(this));
  }

  /**
   * The delegate is removed once the popup is taken off the screen, so the capture doesn't outlive it.
   */
  @Override
  public void onRemoved() {
    CCTouchDispatcher.sharedDispatcher().removeDelegate(
        touchHandler.getTouchDelegate());
  }

  @Override
  public void onHidden() {
    // Whenever the popup is hidden, it is dismissed.
    dismiss();
  }
}
