/*
 * Builds the two grids from the parameter rects and fixed masks instead of reading files. The
 * overridden loaders run from the CompositeMap constructor, so they rely only on static masks and
 * the mp fields already set.
 */
package com.vallalix.android.tapzoo.game;

public class PresetCompositeMap extends CompositeMap {
    private static final boolean[][] placeMask = new boolean[3][6];
    private static final boolean[][] walkMask = new boolean[3][6];

    static {
        // The entrance path: walkable, never placeable.
        walkMask[0][2] = true;
        walkMask[1][2] = true;
        walkMask[2][2] = true;
    }

    public PresetCompositeMap(int mapId) {
        super(mapId);
    }

    @Override
    protected void loadPlaceable() {
        placeable = new boolean[width][height];
        // Starts at 1, so row and column 0 are never placeable. Cells in the 3x6 corner come from
        // placeMask, which is all false here, so that corner is never placeable.
        for (int x = 1; x < width; ++x) {
            for (int y = 1; y < height; ++y) {
                if ((x < placeMask.length) && (y < placeMask[0].length)) {
                    placeable[x][y] = placeMask[x][y];
                } else {
                    placeable[x][y] = (x < mp1X && y < mp1Y) || (x < mp2X && y < mp2Y);
                }
            }
        }
    }

    @Override
    protected void loadWalkable() {
        walkable = new boolean[width][height];
        // Row 0 is never set. Column 0 is walkable only where walkMask marks it, which is cell
        // (0,2); beyond the mask, cells take the union of the two rects.
        for (int x = 0; x < width; ++x) {
            for (int y = 1; y < height; ++y) {
                if ((x < walkMask.length) && (y < walkMask[0].length)) {
                    walkable[x][y] = walkMask[x][y];
                } else if (x != 0) {
                    walkable[x][y] = (x < mp1X && y < mp1Y) || (x < mp2X && y < mp2Y);
                }
            }
        }
    }
}
