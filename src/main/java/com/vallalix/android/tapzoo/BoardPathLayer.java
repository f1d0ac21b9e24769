package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.Direction;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.scene.BoatView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.GLResourceHelper;

public class BoardPathLayer extends CCLayer {
    /**
     * Position where every boat is placed and where its path starts and ends.
     */
    public static final GridPoint START_POINT = new GridPoint(5, -7);
    private final GameGrid grid;
    final PlayerData units;

    public BoardPathLayer(GameGrid grid, PlayerData units) {
        this.grid = grid;
        this.units = units;
        grid.addListener(new PathRefreshListener(this));
        units.addOwnedItemsListener(new PathUpdateListener(this));
        rebuildPath();
    }

    /**
     * Computes the time in seconds needed to travel between two points.
     */
    private float distanceBetween(GridPoint a, GridPoint b) {
        // The travel time is half the grid distance; for example, 10 grid units take 5 seconds.
        float dist = a.distanceTo(b);
        float distFactor = .5f;
        return dist * distFactor;
    }

    /**
     * Called for boats that are not sent along the path.
     */
    final void stopUnit(BoatView unit) {
        unit.startSailing();
    }

    /**
     * Runs the "sail" animation for the specified boat.
     * 
     * @see {@link #buildMoveAction}
     */
    final void startUnit(BoatView unit) {
        unit.getSprite().runAction(buildMoveAction(unit));
    }

    /**
     * Builds a repeating action that turns the boat and moves it between the
     * waypoints, ending back at the start point.
     */
    private CCAction buildMoveAction(BoatView unit) {
        List<GridPoint> waypoints = computeWaypoints();

        List<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();

        // The first turn leads the sequence; the rest follow in the list.
        GridPoint source = START_POINT;
        GridPoint dest = waypoints.get(0);
        float timeVal = distanceBetween(source, dest);
        PathTurnAction startTurn = new PathTurnAction(this, unit,
                directionBetween(source, dest));
        actions.add(CCMoveTo.action(timeVal, dest.toScreenPoint()));
        for (int i = 1; i < waypoints.size(); i++) {
            source = dest;
            dest = waypoints.get(i);
            timeVal = distanceBetween(source, dest);
            actions.add(new PathTurnAction(this, unit,
                    directionBetween(source, dest)));
            actions.add(CCMoveTo.action(timeVal, dest.toScreenPoint()));
        }
        return CCRepeatForever.action(CCSequence.actions(startTurn, actions
                .toArray(new CCFiniteTimeAction[actions.size()])));
    }

    /**
     * Rebuilds the boats and their paths on the OpenGL thread.
     */
    protected void rebuildPath() {
        GLResourceHelper.sharedHelper().perform(new PathRebuildTask(this));
    }

    /**
     * Builds the waypoints of the path around the level's bounds, ending at
     * {@link #START_POINT}.
     */
    protected List<GridPoint> computeWaypoints() {
        // The corners are derived from the level bounds with a margin of 2 + 3 tiles. When two
        // corners coincide, the set keeps only the first. START_POINT is appended after the set,
        // so a path always has at least one further waypoint.
        LinkedHashSet<GridPoint> points = new LinkedHashSet<GridPoint>(); // disallow duplicates

        int topCorner = grid.getLevel().getHeight();
        int midCorner = grid.getLevel().getWidth();
        int midOffsetCorner = grid.getLevel().getMinWidth();
        int bottomCorner = grid.getLevel().getMinHeight();
        int farCorner = -7;
        int offset = 3;
        points.add(new GridPoint(farCorner, farCorner));
        points.add(new GridPoint(farCorner, topCorner + 2 + offset));
        points.add(new GridPoint(midOffsetCorner + 2 + offset, topCorner + 2 + offset));
        points.add(new GridPoint(midOffsetCorner + 2 + offset, bottomCorner
                + 2 + offset));
        points.add(new GridPoint(midCorner + 2 + offset, bottomCorner + 2 + offset));
        points.add(new GridPoint(midCorner + 2, farCorner));
        List<GridPoint> waypoints = new ArrayList<GridPoint>(points);
        waypoints.add(START_POINT);
        return waypoints;
    }

    /**
     * Calculates the sprite direction to use to move from one point to the
     * next.
     */
    protected Direction directionBetween(GridPoint from, GridPoint to) {
        if (from.y < to.y) {
            return Direction.west;
        } else if (from.y > to.y) {
            return Direction.east;
        }
        if (from.x < to.x) {
            return Direction.north;
        }
        return Direction.south;
    }
}
