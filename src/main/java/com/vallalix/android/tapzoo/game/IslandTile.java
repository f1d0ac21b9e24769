/*
 * Immutable frame name plus grid coordinates, used by IslandTileLayer to build sprites and
 * compared by value.
 */
package com.vallalix.android.tapzoo.game;

public class IslandTile {
    private String frameName;
    private int x;
    private int y;

    public IslandTile(String frameName, int x, int y) {
        this.frameName = frameName;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another IslandTile with the same frame name, x and y. It calls equals on
        // the other tile's frame name.
        boolean result = false;
        if (obj instanceof IslandTile) {
            IslandTile isle = (IslandTile) obj;
            if (isle.frameName.equals(frameName) &&
                isle.x == x &&
                isle.y == y) {
                result = true;
            }
        }
        return result;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields with the factor 31, so tiles that are equal hash alike. A
        // null frame name hashes as 0.
        int result = frameName != null ? frameName.hashCode() : 0;
        result = 31 * result + x;
        result = 31 * result + y;
        return result;
    }

    public String getFrameName() {
        return frameName;
    }

    @Override
    public String toString() {
        return "IslandTile{" +
                       "frameName='" + frameName + '\'' +
                       ", x=" + x +
                       ", y=" + y +
                       '}';
    }
}
