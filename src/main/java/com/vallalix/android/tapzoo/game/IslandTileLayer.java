/*
 * Turns a preset map's tile CSV into positioned island sprites. getTiles builds tiles from the
 * name, x and y columns, createSprites looks up each frame in the shared atlas and positions it
 * with tilePosition, and addSprites attaches the sprites to a parent node.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import com.vallalix.android.tapzoo.scene.NodeTag;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class IslandTileLayer {
    /**
     * Fixed screen shift added after the grid-to-screen conversion.
     */
    private static final CGPoint tileOffset = CGPoint.ccp(0, 85);
    private static AtlasDataReader atlas;
    private CsvTable tileTable;

    public IslandTileLayer(PresetCompositeMap map) {
        tileTable = new CsvTable(ImageLoader.getInstance().openReader(map.getCsvPath()),
                "String,Integer,Integer,Integer,Integer");
        // The atlas is static: the first instance builds it from the Map1 files, passing in a
        // reader for the Map2 files, and every later instance reuses it.
        if (atlas == null) {
            atlas = new AtlasDataReader("Atlases/4bpp/Map1.plist", "Atlases/4bpp/Map1.png",
                    new AtlasDataReader("Atlases/4bpp/Map2.plist", "Atlases/4bpp/Map2.png", true), true);
        }
    }

    /**
     * Rounds to whole pixels before the shift; for example, a screen point (10.4, 20.6) becomes
     * (10, 21) and then (10, 106).
     */
    protected CGPoint tilePosition(IslandTile tile) {
        CGPoint pos = new GridPoint(tile.getX(), tile.getY()).toScreenPoint();
        pos.x = Math.round(pos.x);
        pos.y = Math.round(pos.y);
        return CGPoint.ccpAdd(pos, tileOffset);
    }

    public void addSprites(CCNode parent) {
        for (CCSprite sprite : createSprites()) {
            parent.addChild(sprite);
        }
    }

    /**
     * Reads the table again on every call, keeping row order.
     */
    public List<IslandTile> getTiles() {
        List<IslandTile> tiles = Lists.newArrayList();
        for (CsvRow row : tileTable.getRows()) {
            tiles.add(new IslandTile(
                    row.getString("name"), row.getInt("x"), row.getInt("y")
            ));
            // For frames matching this pattern, an extra "Above_" tile is placed at x+5, y+5 and
            // listed right after its base tile.
            if (row.getString("name").matches("Map_(83tl1mi3|o4p78mz7).png")) {
                tiles.add(new IslandTile(
                        "Above_" + row.getString("name"),
                        row.getInt("x") + 5, row.getInt("y") + 5
                ));
            }
        }
        return tiles;
    }

    /**
     * Creates a positioned sprite for each island tile.
     */
    protected List<CCSprite> createSprites() {
        List<CCSprite> sprites = new ArrayList<CCSprite>();
        // Sprites follow the getTiles order, and each is centred on its position by the 0.5
        // anchor.
        for (IslandTile tile : getTiles()) {
            CCSprite sprite = atlas.createSprite(tile.getFrameName());
            sprite.setNameTag(NodeTag.ISLAND.name());
            sprite.setAnchorPoint(0.5f, 0.5f);
            sprite.setPosition(tilePosition(tile));
            sprites.add(sprite);
        }
        return sprites;
    }
}
