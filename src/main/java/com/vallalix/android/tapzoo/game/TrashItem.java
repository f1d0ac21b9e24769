/*
 * Collectible trash on the grid. It is drawn as a TrashNode, persisted as a trash item,
 * impassable, neither visible nor interactive, and always animating. collectInto pays the player a
 * random coin amount and keeps it for getRollValue. The collected flag is separate and is set only
 * by markCollected.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.GridSprite;
import com.vallalix.android.tapzoo.scene.TrashNode;

import java.util.HashMap;
import java.util.Random;

public class TrashItem extends GridObject {

    private static final Random random = new Random();
    private int rollValue;
    private boolean collected;
    private int id = -1;

    public TrashItem(GridPoint initial) {
        super(TrashFactory.randomTrashType(), initial);
    }

    public TrashItem(GridPoint initial, String name) {
        // A name TrashFactory does not know yields a null type here.
        super(TrashFactory.getTrashType(name), initial);
    }

    @Override
    public GridSprite createView(HashMap<AtlasType, AtlasDataReader> atlasDataMap) {
        return new TrashNode(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Only the same instance is equal, so two trash items of one type at one position are
        // still different.
        return this == o;
    }

    public void collectInto(PlayerData player) {
        // For player level L, the remainder of nextInt by 2L lies between -(2L-1) and 2L-1; abs
        // plus one gives 1 to 2L coins, so level 3 pays 1 to 6. A level of 0 makes the divisor
        // zero and throws ArithmeticException.
        rollValue = Math.abs(random.nextInt() % (player.getLevel() * 2)) + 1;
        player.addCoins(rollValue);
        player.incrementSessionCount();
        notifyObservers();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void update() {
        GameDatabase.getDefaultInstance().storeTrashItem(this);
    }

    @Override
    public boolean isPassable() {
        return false;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isAnimating() {
        return true;
    }

    public boolean isCollected() {
        return collected;
    }

    public void markCollected() {
        this.collected = true;
    }

    public int getRollValue() {
        return rollValue;
    }

    @Override
    public void setId(int i) {
        // The id can be set once; any call after a non-negative id has been set throws.
        if (id >= 0) throw new RuntimeException("Can't reset the id of trash");
        id = i;
    }

    @Override
    public String toString() {
        return "Trash{" + "id=" + id + ", name='" + getName() + '\'' + ", position=" + getPosition()
                + '}';
    }
}
