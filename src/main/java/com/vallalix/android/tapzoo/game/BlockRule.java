/*
 * Answers whether an element is blocked; TutorialRules treats unblocked elements as unlocked.
 */
package com.vallalix.android.tapzoo.game;

public interface BlockRule {

  boolean isBlocked(ElementType element);
}
