package com.vallalix.android.tapzoo.game;

/**
 * Stands in for an avatar in fit checks; every rule comes from the AVATAR category.
 */
class AvatarPlaceholder implements Placeable {

  public AvatarPlaceholder() {
  }

  @Override
  public boolean isCompatibleWith(Placeable that) {
    return getKind().isCompatibleWith(that.getKind());
  }

  @Override
  public ObjectCategory getKind() {
    return ObjectCategory.AVATAR;
  }

  @Override
  public boolean blocksPlacement() {
    return getKind().blocksPlacement();
  }

  @Override
  public boolean requiresWalkable() {
    return getKind().requiresWalkable();
  }
}
