/*
 * Set of game object types with add and membership checks. It is backed by a HashSet, so adding a
 * type twice keeps one entry, and lookups depend on the types' equals and hashCode.
 */
package com.vallalix.android.tapzoo.game;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ItemCollection {
    Set<GameObjectType> items = new HashSet<GameObjectType>();

    public void addAll(Collection<GameObjectType> itemsToAdd) {
        items.addAll(itemsToAdd);
    }

    public void addItem(GameObjectType item) {
        items.add(item);
    }

    public boolean containsItem(GameObjectType gameObjectType) {
        return items.contains(gameObjectType);
    }
}
