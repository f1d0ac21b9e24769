/*
 * Task posted by LtoPopup.showNextLto. When executed, it sets the popup's animal to the chosen
 * preview before showing the popup, so buildContent offers that animal.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ShutdownAwareTask;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AnimalType;

class LtoPopupShowTask extends ShutdownAwareTask {

  final LtoPopup popup;
  final AnimalType animal;

  LtoPopupShowTask(LtoPopup popup, ZooActivity activity, final AnimalType preview) {
    super(activity);
    this.popup = popup;
    this.animal = preview;
  }

  @Override
  public void execute() {
    popup.animal = animal;
    popup.show();
  }
}
