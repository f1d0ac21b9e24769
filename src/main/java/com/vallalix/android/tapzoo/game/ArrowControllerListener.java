package com.vallalix.android.tapzoo.game;

/**
 * Listens to achievement changes and lets the arrow controller update its
 * target.
 */
class ArrowControllerListener implements AchievementManagerListener {
  /** Keeps a reference to the controller. */
  final ArrowController controller;

  /**
   * Constructor.
   * 
   * @param controller
   *          The controller to provide with updates
   */
  ArrowControllerListener(ArrowController controller) {
    this.controller = controller;
  }

  @Override
  public void onTick() {
    // empty method
  }

  @Override
  public void onBlockingChanged(boolean blocking) {
    controller.updateTarget();
  }

  @Override
  public void onShowInit(Achievement2 achievement) {
    controller.updateTarget();
  }

  @Override
  public void onComplete(Achievement2 achievement) {
    controller.updateTarget();
  }
}
