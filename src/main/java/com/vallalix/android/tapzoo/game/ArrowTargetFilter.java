package com.vallalix.android.tapzoo.game;

/**
 * Simple interface to get information from the ArrowController based on
 * a specified target descriptor or achievement.
 */
public interface ArrowTargetFilter {
  /**
   * Each query answers against the controller's current target at the time of the call.
   */
  public boolean shouldTargetAnimalForBreeding2(AnimalType item);
  public boolean shouldTargetAnimalForPurchase2(AnimalType item);
  public boolean shouldTargetAnimalForBattleSelect2(AnimalType item);
  public boolean shouldTargetAnimalWhileHatching2(AnimalType item);
  public boolean shouldTargetAnimalWhileGrowReady2(AnimalType item);
  public boolean shouldTargetAchievementForComplete2(AchievementDefinition definition);
  public boolean shouldTargetMenuButton2();
  public boolean shouldTargetBuyAnimalsMenu2();
  public boolean shouldTargetBreedingMenu2();
  public boolean shouldTargetBattlebookMenu2();
  public boolean shouldTargetBattleIndicator2();
  public boolean canTargetAchievementsButton2();
  public boolean shouldTargetAchievementsButton2();
  /** Whether the arrow tutorial has a target at all. */
  public boolean isActive();
}
