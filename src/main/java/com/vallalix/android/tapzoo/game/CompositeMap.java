/*
 * Builds a grid map from per-map CSV assets. The constructor turns the id into a file number,
 * reads cost, build time, pickups and two rectangle sizes from the shared parameter table, and
 * only then fills the walkable and placeable grids. Both rectangles sit at the origin, so the
 * grids span the widest by the tallest rect. Grid queries, rect checks and tile lists all read
 * those two boolean grids and treat out-of-range points as neither walkable nor placeable.
 * Subclasses may replace loadWalkable and loadPlaceable; these run inside the constructor after
 * loadParameters has set width, height and the mp values.
 */
package com.vallalix.android.tapzoo.game;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.types.CGRect;

/**
 * A map made of two rects, with walkable and placeable cells.
 */
public class CompositeMap {
    private Price cost;
    private int buildTimeMinutes;
    private Price expediteCost;
    protected boolean[][] walkable;
    protected boolean[][] placeable;
    protected int width;
    protected int height;
    /**
     * Smallest rect width and height; the corner-point helpers use them with width and height to
     * place points by the narrower part of the shape.
     */
    private int minWidth;
    private int minHeight;
    /**
     * Set to null by loadParameters when the map has no parameter row.
     */
    private List<GridRect> rects = new ArrayList<GridRect>();
    /**
     * Used only by randomPlaceableTile; the edge and spawn helpers draw from seededRandom instead.
     */
    private Random rand = new Random();
    /**
     * Sizes of the two origin-anchored rects: mp1X by mp1Y and mp2X by mp2Y.
     */
    protected int mp1X;
    protected int mp1Y;
    protected int mp2X;
    protected int mp2Y;
    private int mapId;
    private int maxPickups;
    private String csvPath;
    private String placePath;
    private String walkPath;
    private final Random seededRandom = new Random(System.nanoTime());

    /**
     * Paths use the zero-padded file number, so mapId 7 gives "CompositeMaps/m07.csv" and mapId 15
     * gives "m16". loadParameters must run first because the grid loaders size their arrays from
     * the width and height it sets.
     */
    public CompositeMap(int mapId) {
        this.mapId = mapId;
        csvPath = String.format("CompositeMaps/m%02d.csv", getFileNumber());
        placePath = String.format("CompositeMaps/m%02d.place", getFileNumber());
        walkPath = String.format("CompositeMaps/m%02d.walk", getFileNumber());
        loadParameters();
        // With no parameter row, width and height stay 0 and neither grid is created.
        if (rects != null) {
            loadWalkable();
            loadPlaceable();
        }
    }

    /**
     * Scans every cell column by column and returns the accepted points in x-then-y order.
     */
    private List<GridPoint> findTiles(TileFilter filter) {
        List<GridPoint> result = new ArrayList<GridPoint>();
        if (placePath != null) {
            for (int x = 0; x < width; ++x) {
                for (int y = 0; y < height; ++y) {
                    GridPoint point = new GridPoint(x, y);
                    if (filter.accept(point)) {
                        result.add(point);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Example: rects 20x10 and 12x16 give width 20, height 16, minWidth 12 and minHeight 10, and
     * the grids are 20 by 16.
     */
    private void initRects(GridRect rect0, GridRect rect1) {
        getRects().add(rect0);
        getRects().add(rect1);
        computeWidth();
        computeHeight();
        walkable = new boolean[width][height];
        placeable = new boolean[width][height];
    }


    /**
     * Computes the largest and smallest rect widths.
     */
    private void computeWidth() {
        width = 0;
        minWidth = Integer.MAX_VALUE;
        for (GridRect r : getRects()) {
            // The int cast truncates any fractional rect size.
            width = Math.max((int) r.size.getWidth(), width);
            minWidth = Math.min((int) r.size.getWidth(), minWidth);
        }
    }

    /**
     * Computes the largest and smallest rect heights.
     */
    private void computeHeight() {
        height = 0;
        minHeight = Integer.MAX_VALUE;
        for (GridRect r : getRects()) {
            height = Math.max((int) r.size.getHeight(), height);
            minHeight = Math.min((int) r.size.getHeight(), minHeight);
        }
    }

    final boolean isPlaceable(GridPoint point) {
        return !isOutOfBounds(point) && placeable[(int) point.x][(int) point.y];
    }

    final boolean isWalkable(GridPoint point) {
        return !isOutOfBounds(point) && walkable[(int) point.x][(int) point.y];
    }

    /**
     * Uses walkable's dimensions for both grids, since both are allocated at width by height.
     * Coordinates are compared before the int cast, so -0.5 is rejected, while 2.7 is accepted and
     * indexes column 2.
     */
    private boolean isOutOfBounds(GridPoint point) {
        return point.x < 0 || point.y < 0 ||
                       point.x >= walkable.length || point.y >= walkable[(int) point.x].length;
    }

    @Override
    public boolean equals(Object o) {
        // Two maps are equal when they are the same class and share mapId; hashCode returns mapId
        // to match.
        if (this == o) {
            return true;
        } else if ((o == null) || (getClass() != o.getClass())) {
            return false;
        } else {
            CompositeMap cMap = (CompositeMap) o;
            return (mapId == cMap.mapId);
        }
    }

    /**
     * Return true if this rect contains a cell that is not placeable.
     */
    public boolean hasBlockedCell(GridRect r) {
        // Checks cells from the origin up to, but not including, maxX and maxY. A cell outside the
        // grid counts as blocked because isPlaceable rejects it.
        for (int x = (int) r.origin.x; x < CGRect.maxX(r); x++) {
            for (int y = (int) r.origin.y; y < CGRect.maxY(r); y++) {
                if (!isPlaceable(new GridPoint(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Return the greatest height among rects at least this wide, or -1.
     *
     * @param width require the rect to have at least this width.
     */
    public float maxHeightAtWidth(float width) {
        // With rects 20x10 and 12x16: a width of 15 admits only the first rect and gives 10, a
        // width of 5 admits both and gives 16, and a width of 25 gives -1.
        float result = -1;
        for (GridRect rect : getRects()) {
            result = rect.size.getWidth() >= width
                             && rect.size.getHeight() > result ? rect.size.getHeight() : result;
        }
        return result;
    }

    /**
     * Return a walkable point shifted in from a random edge point for the
     * given direction, or null if none is found after 21 tries.
     */
    public GridPoint findSpawnPoint(Direction d) {
        // Each pass takes a fresh random edge point and nudges it inward by a fixed amount for the
        // direction. The loop stops at the first walkable result.
        int tries = 0;
        GridPoint result;
        do {
            result = randomEdgePoint(d);
            switch (d) {
                case north:
                    result.x += 3;
                    result.y -= 1;
                    break;
                case east:
                    result.x += 1;
                    result.y -= 3.5f;
                    break;
                case south:
                    result.x -= 3.5f;
                    result.y += 1;
                    break;
                case west:
                    result.x -= 1;
                    result.y += 3;
                    break;
                default:
                    break;
            }
            // tries is checked before it is incremented. The pass that sees 20 therefore returns
            // null without testing its point, so at most 20 candidates are tested.
            if (tries++ == 20) {
                result = null;
                break;
            }
        } while (!isWalkable(result));
        return result;
    }

    /**
     * Return true if there is a cell within this rect at
     * which a creature cannot walk.
     */
    public boolean hasUnwalkableCell(GridRect r) {
        // Same cell range as hasBlockedCell; cells outside the grid count as unwalkable.
        for (int x = (int) r.origin.x; x < CGRect.maxX(r); x++) {
            for (int y = (int) r.origin.y; y < CGRect.maxY(r); y++) {
                if (!isWalkable(new GridPoint(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getMapId() {
        return mapId;
    }

    public int getMinWidth() {
        return minWidth;
    }

    /**
     * Return the greatest width among rects at least this high, or -1.
     *
     * @param height require the rect to have at least this height.
     */
    public float maxWidthAtHeight(float height) {
        // Mirror of maxHeightAtWidth: with rects 20x10 and 12x16, a height of 12 gives 12 and a
        // height of 5 gives 20.
        float result = -1;
        for (GridRect rect : getRects()) {
            result = rect.size.getHeight() >= height
                             && rect.size.getWidth() > result ? rect.size.getWidth() : result;
        }
        return result;
    }

    /**
     * Return a random point just outside the map edge
     * that matches the given direction.
     */
    public GridPoint randomEdgePoint(Direction direction) {
        // Any direction not handled below falls through to return this null.
        final GridPoint pos = null;
        switch (direction) {
            case east: {
                // Example: with width 20, w is drawn from 0..17, and y is placed 2.5 beyond the
                // tallest rect at least w-1 wide. If no rect qualifies, that height is -1 and y
                // becomes 1.5.
                float w = seededRandom.nextInt(Math.max(1, getWidth() - 2));
                float h = maxHeightAtWidth(w - 1);
                return new GridPoint(w, h + 2.5f);
            }

            case north: {
                // h ranges from 6 to height-2 when height exceeds 8, and x is fixed two cells
                // below zero.
                float h = seededRandom.nextInt(Math.max(1, getHeight() - 7)) + 6;
                return new GridPoint(0 - 2, h);
            }

            case south: {
                // x is placed 2.5 beyond the widest rect at least h-1 high.
                float h = seededRandom.nextInt(Math.max(1, getHeight() - 2));
                float w = maxWidthAtHeight(h - 1);
                return new GridPoint(w + 2.5f, h);
            }
            case west: {
                // w ranges from 2 to width-2 when width exceeds 4, and y is fixed at -2.
                float w = seededRandom.nextInt(Math.max(1, getWidth() - 3)) + 2;
                return new GridPoint(w, 0 - 2);
            }
            default:
        }
        return pos;
    }

    @Override
    public int hashCode() {
        return mapId;
    }

    public int getBuildTimeMinutes() {
        return buildTimeMinutes;
    }

    public long getBuildTimeMillis() {
        // The multiplication is done in long so large minute counts do not overflow int; 60
        // minutes gives 3,600,000.
        return ((long) buildTimeMinutes) * 60 * 1000;
    }

    public Price getExpediteCost() {
        return expediteCost;
    }

    public List<GridRect> getRects() {
        return rects;
    }

    public List<GridPoint> getUnplaceableTiles() {
        // The filter accepts points that are not placeable, so this lists the unplaceable cells
        // inside width by height.
        return findTiles(new PlaceableTileFilter(this));
    }

    public List<GridPoint> getUnwalkableTiles() {
        return findTiles(new WalkableTileFilter(this));
    }

    /**
     * Needs both rects present. For unequal rects 20x10 and 12x16, this gives x = (20-12)/2+12 =
     * 16 and y = 10+2 = 12.
     */
    public GridPoint getTopLeftPoint() {
        GridPoint result;
        if (rects.get(0).equals(rects.get(1))) {
            int x = (getMinWidth() / 2) + 1;
            int y = getHeight() + 2;
            result = new GridPoint(x, y);
        } else {
            int x = (getWidth() - getMinWidth()) / 2 + getMinWidth();
            int y = getMinHeight() + 2;
            result = new GridPoint(x, y);
        }
        return result;
    }

    /**
     * For unequal rects 20x10 and 12x16, this gives x = 12+2 = 14 and y = 10+(16-10)/2 = 13.
     */
    public GridPoint getBottomRightPoint() {
        GridPoint result;
        if (rects.get(0).equals(rects.get(1))) {
            int x = getWidth() + 2;
            int y = (getMinHeight() / 2) + 1;
            result = new GridPoint(x, y);
        } else {
            int x = getMinWidth() + 2;
            int y = getMinHeight() + (getHeight() - getMinHeight()) / 2;
            result = new GridPoint(x, y);
        }
        return result;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public GridPoint randomPlaceableTile() {
        GridPoint result;
        do {
            // Rejection sampling: it needs at least one placeable cell to finish. A zero width or
            // height makes nextInt throw IllegalArgumentException.
            result = new GridPoint(rand.nextInt(getWidth()), rand.nextInt(getHeight()));
        } while (!isPlaceable(result));
        return result;
    }

    /**
     * Return the map id offset by three.
     */
    public int getAssetIndex() {
        return mapId + 3;
    }

    protected void loadPlaceable() {
        // Rebuilds the grid all false, then sets only the listed X,Y cells. A listed cell outside
        // width by height throws ArrayIndexOutOfBoundsException.
        placeable = new boolean[width][height];
        Reader reader = ImageLoader.getInstance().openReader(placePath);
        CsvTable table = new CsvTable(reader, "X,Y", "Integer,Integer");
        for (CsvRow row : table.getRows()) {
            placeable[row.getInt("X")][row.getInt("Y")] = true;
        }
    }

    protected void loadWalkable() {
        // Same scheme as loadPlaceable, reading the walk file.
        walkable = new boolean[width][height];
        Reader reader = ImageLoader.getInstance().openReader(walkPath);
        CsvTable table = new CsvTable(reader, "X,Y", "Integer,Integer");
        for (CsvRow row : table.getRows()) {
            walkable[row.getInt("X")][row.getInt("Y")] = true;
        }
    }

    public String getCsvPath() {
        return csvPath;
    }

    protected void loadParameters() {
        Reader reader = ImageLoader.getInstance().openReader("CompositeMaps/MapParameters.csv");
        CsvTable table = new CsvTable(reader);
        // The row key uses the same zero-padded file number as the asset paths.
        CsvRow row = table.findRow("MapName", String.format("m%02d", getFileNumber()));
        if (row == null) {
            rects = null;
        } else {
            cost = new Price(row.getInt("Cost"),
                    CurrencyType.fromOrdinal(row.getInt("Currency"))
            );
            buildTimeMinutes = row.getInt("BuildTimeInMinutes");
            // Reads MaxPickups with 20 passed as the default value.
            maxPickups = row.getInt("MaxPickups", 20);
            expediteCost = new Price(row.getInt("ExpediteCost"),
                                            CurrencyType.fromOrdinal(row.getInt("ExpediteCurrency")));
            mp1X = row.getInt("mp1x");
            mp1Y = row.getInt("mp1y");
            mp2X = row.getInt("mp2x");
            mp2Y = row.getInt("mp2y");
            // Both rects start at (0,0), so the map shape is their union.
            initRects(new GridRect(0, 0, mp1X, mp1Y),
                    new GridRect(0, 0, mp2X, mp2Y)
            );
        }
    }

    /**
     * Return the number to use in the filename versions of this map.
     *
     * @return the map id, plus one for ids above 14.
     */
    int getFileNumber() {
        // Example: ids up to 14 map to themselves, and 15 maps to 16, so file number 15 is never
        // produced.
        return mapId > 14 ? mapId + 1 : mapId;
    }

    /** The most trash pieces the map holds at once. */
    public int getMaxPickups() {
        return maxPickups;
    }

    public Price getCost() {
        return cost;
    }
}
