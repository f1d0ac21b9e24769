/*
 * Transparent screen that shows a battlebook reward in the popup that fits its kind: an offer
 * popup for battle items, an item popup for cards, or a battle-reward popup for gold and
 * jewel-and-gold rewards. Pressing OK runs the optional close callback and then dismisses the
 * screen, and hiding the screen also dismisses it.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.BattleItemReward;
import com.vallalix.android.tapzoo.game.BattlebookReward;
import com.vallalix.android.tapzoo.game.CardReward;
import com.vallalix.android.tapzoo.game.GoldReward;
import com.vallalix.android.tapzoo.game.JewelAndGoldReward;

import org.cocos2d.types.ccColor4B;

public class ItemPopup2 extends BaseScreen {

  PopupLayer content;
  final Runnable onClose;
  final BattlebookReward item;

  public ItemPopup2(ZooActivity activity, BattlebookReward item,
      Runnable onClose) {
    super(activity, ccColor4B.ccc4(0, 0, 0, 0));
    this.onClose = onClose;
    this.item = item;
  }

  @Override
  public void buildContent() {
    if (item instanceof BattleItemReward) {
      content = new OfferPopup(this, ((BattleItemReward)item).getItem(), false, item.getDescription());
    } else if (item instanceof CardReward) {
      content = new ItemPopup(this, ((CardReward) item).getCard(), item.getDescription(),
          item.getSubtitle());
    } else if (item instanceof GoldReward || item instanceof JewelAndGoldReward){
      content = new BattleRewardPopup(this, item);
    }
    content.setOkCallback(new ItemPopupDismissTask(this));
    content.show();
  }

  @Override
  public void onRemoved() {}

  @Override
  public void onHidden() {
    dismiss();
  }
}
