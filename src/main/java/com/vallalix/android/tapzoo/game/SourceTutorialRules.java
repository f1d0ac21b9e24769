package com.vallalix.android.tapzoo.game;

/**
 * Tutorial rules backed by a battle definition, keeping the base behaviour.
 */
public class SourceTutorialRules extends TutorialRules {

  /**
   * The same object is also handed to the superclass as its data source.
   */
  private final BattleDefinition source;
  
  public SourceTutorialRules(BlockRule rules, BattleDefinition source) {
    super(rules, source);
    this.source = source;
  }
}
