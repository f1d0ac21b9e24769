/*
 * Stands in for an avatar's footprint when placement is tested. It carries the AVATAR category and
 * takes its compatibility, blocking and walkability rules from that category.
 */
package com.vallalix.android.tapzoo.game;

class AvatarPlaceholder implements Placeable {

  public AvatarPlaceholder() {
  }

  @Override
  public boolean isCompatibleWith(Placeable that) {
    return getCategory().isCompatibleWith(that.getCategory());
  }

  @Override
  public ObjectCategory getCategory() {
    return ObjectCategory.AVATAR;
  }

  @Override
  public boolean blocksPlacement() {
    return getCategory().blocksPlacement();
  }

  @Override
  public boolean requiresWalkable() {
    return getCategory().requiresWalkable();
  }
}
