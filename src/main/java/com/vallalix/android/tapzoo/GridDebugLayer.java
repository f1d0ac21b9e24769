/*
 * Debug overlay for a PresetCompositeMap. Each frame it outlines a fixed 52 by 52 grid in red,
 * then every unplaceable tile in cyan and every unwalkable tile in blue, each tile as a closed
 * four-corner outline in screen space. The tile lists are read from the map on the first draw and
 * reused on later frames.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.PresetCompositeMap;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;

/**
 * Draws grid data on screen.
 */
public class GridDebugLayer extends CCLayer {
    private List<GridPoint> landTiles;
    private List<GridPoint> waterTiles;
    private final PresetCompositeMap mapModel;

    public GridDebugLayer(PresetCompositeMap mapModel) {
        this.mapModel = mapModel;
        // Starts hidden, and cocos2d skips drawing invisible nodes, so the layer must be made
        // visible to show anything.
        setVisible(false);
    }

    @Override
    public void draw(GL10 gl) {
        super.draw(gl);

        int GRID_WIDTH = 52;
        int GRID_HEIGHT = 52;

        // Grid lines in red
        gl.glColor4f(1, 0, 0, 1);

        // Draw vertical lines
        for (int i = 0; i < GRID_WIDTH; i++) {
            // i runs from 0 to 51, so lines sit at x = 0 through 51, each spanning y from 0 to 52.
            CCDrawingPrimitives.ccDrawLine(gl,
                    new GridPoint(i, 0).toScreenPoint(),
                    new GridPoint(i, GRID_HEIGHT).toScreenPoint());
        }

        // Draw horizontal lines
        for (int i = 0; i < GRID_HEIGHT; i++) {
            CCDrawingPrimitives.ccDrawLine(gl,
                    new GridPoint(0, i).toScreenPoint(),
                    new GridPoint(GRID_WIDTH, i).toScreenPoint());
        }
        // Draw the unplaceable tiles
        if (landTiles == null) {
            // Fetched once, so later changes to the map's tiles are not picked up while this list
            // is cached.
            landTiles = mapModel.getUnplaceableTiles();
        }
        for (GridPoint tile : landTiles) {
            // Corners in order (x,y), (x,y+1), (x+1,y+1), (x+1,y); tile (3,5) gives (3,5), (3,6),
            // (4,6), (4,5), closed back to the start.
            CGPoint points[] = {
                    tile.toScreenPoint(),
                    new GridPoint(tile.x, tile.y+1.0f).toScreenPoint(),
                    new GridPoint(tile.x+1.0f, tile.y+1.0f).toScreenPoint(),
                    new GridPoint(tile.x+1.0f, tile.y).toScreenPoint()
            };
            gl.glColor4f(0, 1, 1, 1);
            CCDrawingPrimitives.ccDrawPoly(gl, points, 4, true);
        }
        // Draw the unwalkable tiles
        if (waterTiles == null) {
            waterTiles = mapModel.getUnwalkableTiles();
        }
        for (GridPoint tile : waterTiles) {
            CGPoint points[] = {
                    tile.toScreenPoint(),
                    new GridPoint(tile.x, tile.y+1.0f).toScreenPoint(),
                    new GridPoint(tile.x+1.0f, tile.y+1.0f).toScreenPoint(),
                    new GridPoint(tile.x+1.0f, tile.y).toScreenPoint()
            };
            gl.glColor4f(0, 0, 1, 1);
            CCDrawingPrimitives.ccDrawPoly(gl, points, 4, true);
        }
    }
}
