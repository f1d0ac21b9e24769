/*
 * One-by-one game object type for trash, categorised as TRASH and named after ObjectKind.TRASH.
 */
package com.vallalix.android.tapzoo.game;

class TrashType extends GameObjectType {
    public TrashType(String name) {
        super(name, 1, 1);
    }

    @Override
    public ObjectCategory getCategory() {
        return ObjectCategory.TRASH;
    }

    @Override
    public String getTypeName() {
        return ObjectKind.TRASH.name();
    }
}
