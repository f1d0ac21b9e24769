/*
 * Screen offering one locked animal as a limited-time offer. showNextLto picks, from the eligible
 * animals, the one with the fewest owned and then the earliest end time, and posts a task that
 * stores that animal and shows this screen. buildContent registers a touch delegate, queues the
 * animal's purchase and shows an offer popup whose OK starts the purchase flow and whose close
 * action dismisses the screen.
 */
package com.vallalix.android.tapzoo.scene;

import com.google.common.collect.Collections2;
import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ShutdownAwareTask;
import com.vallalix.android.tapzoo.TouchRouter;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;

import java.util.Collection;
import java.util.Collections;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.types.ccColor4B;

public class LtoPopup extends BaseScreen {

  private TouchRouter touchHandler;
  AnimalType animal;

  public LtoPopup(ZooActivity activity, AnimalType animal) {
    super(activity, ccColor4B.ccc4(0, 189, 245, 255));
    this.animal = animal;
    // Touch routing starts disabled; the targeted delegate added in buildContent swallows touches
    // until onRemoved removes it.
    touchHandler = new TouchRouter(this);
    touchHandler.setEnabled(false);
  }

  @Override
  public void buildContent() {
    // Priority 1 with swallowing on, so touches this delegate claims do not reach lower-priority
    // delegates.
    CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(touchHandler.getTouchDelegate(), 1, true);
    OfferPopup offer = new OfferPopup(this, animal, true, null);
    animal.queuePurchase();
    offer.setOkCallback(new LtoShowTask(this));
    offer.attachCloseAction(new PopupDismissTask(this));
    offer.show();
  }
  
  @Override
  public void onRemoved() {
    CCTouchDispatcher.sharedDispatcher().removeDelegate(touchHandler.getTouchDelegate());
  }

  @Override
  public void onHidden() {
    dismiss();
  }

  public void showNextLto() {
    if (FeatureToggle.LTOs.enabled) {
      Collection<AnimalType> candidates = getEligibleAnimals();
      if (!candidates.isEmpty()) {
        final AnimalType preview = Collections.min(candidates, new AnimalComparator(this));
        ShutdownAwareTask showPopup = new LtoPopupShowTask(this, activity, preview);
        activity.postTask(showPopup);
      }
    }
  }

  public Collection<AnimalType> getEligibleAnimals() {
    Collection<AnimalType> available = AnimalTypeRegistry.getInstance().getLockedAnimalTypes();
    // Collections2.filter returns a live view, so the predicate runs again on every iteration,
    // once for isEmpty and again for min, and each run can queue image downloads.
    return Collections2.filter(available, new LtoEligibilityPredicate(this));
  }
}
