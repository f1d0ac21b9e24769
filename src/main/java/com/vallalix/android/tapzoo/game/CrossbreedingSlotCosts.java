/*
 * Reuses the BreedingSlots handling but points it at the crossbreeding slot cost file.
 */
package com.vallalix.android.tapzoo.game;

/**
 * Slot costs for crossbreeding.
 */
public class CrossbreedingSlotCosts extends BreedingSlots {

  @Override
  public String getSlotCostsFile() {
    return "Parameters/CrossBreedingSlotCosts.csv";
  }
}
