/*
 * Cocos2d layer that mirrors a GameGrid with one GridSprite per grid object, kept in a map keyed
 * by that object. The constructor registers the layer as the grid's listener, so objects the grid
 * later adds or removes have their sprite created or dropped straight away. startAnimations
 * schedules a SpriteLoader that works through the grid's objects over several frames and finally
 * calls runPostLoadTasks. Until that call, runWhenLoaded queues Runnables instead of running them.
 * One set of animation atlases is built per layer and passed to every object that creates its
 * view.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.AtlasDataReader;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GridListener;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.PlacementState;
import com.vallalix.android.tapzoo.scene.AvatarSprite;
import com.vallalix.android.tapzoo.scene.GridSprite;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.layers.CCLayer;

/**
 * Layer holding the sprites for the objects on the game grid.
 */
public class GridLayer extends CCLayer implements GridListener {
    /**
     * Set by startAnimations to the loader currently scheduled on this layer.
     */
    SpriteLoader animationLoader;
    final GameGrid gameGrid;
    /**
     * Holds at most one sprite per grid object; getOrCreateSprite checks it before building a
     * sprite and removeSprite deletes from it.
     */
    private HashMap<GridObject, GridSprite> spritesByObject = new HashMap<GridObject, GridSprite>();
    /**
     * Tasks deferred by runWhenLoaded while a load is pending; runPostLoadTasks runs them in
     * insertion order.
     */
    List<Runnable> postLoadTasks = new ArrayList<Runnable>();
    /**
     * Starts true, so tasks submitted before the first load finishes are queued; startAnimations
     * sets it to true again for each new load.
     */
    private boolean postLoadPending = true;
    /**
     * Built once per layer and passed to every GridObject.createView call made through
     * getOrCreateSprite.
     */
    private HashMap<AtlasType, AtlasDataReader> animationTypes = createAnimationTypes();

    /**
     * Construct a GridLayer.
     */
    public GridLayer(GameGrid grid) {
        gameGrid = grid;
        // Registering here keeps the sprite map in step with the grid through onObjectAdded and
        // onObjectRemoved.
        gameGrid.addListener(this);
    }

    private void registerSprite(GridSprite gridSprite) {
        // Keyed by the sprite's host object, so registering a second sprite for the same object
        // replaces the first entry.
        spritesByObject.put(gridSprite.getHost(), gridSprite);
    }


    /**
     * Every call builds new readers for the NUMBERS, FIREWORKS and COINS atlases and no others.
     */
    public static HashMap<AtlasType, AtlasDataReader> createAnimationTypes() {
        HashMap<AtlasType, AtlasDataReader> result = new HashMap<AtlasType, AtlasDataReader>();

        result.put(AtlasType.NUMBERS, AtlasType.NUMBERS.createAtlas());
        result.put(AtlasType.FIREWORKS, AtlasType.FIREWORKS.createAtlas());
        result.put(AtlasType.COINS, AtlasType.COINS.createAtlas());

        return result;
    }

    private void setupSprite(GridSprite view) {
        // The grid overlay is shown for every placement state other than PLACED and hidden once
        // the object is placed.
        view.setGridShown(view.getHost().getPlacementState() != PlacementState.PLACED);
        view.moveToParent(this);
        registerSprite(view);
    }

    /**
     * GridListener Interface implementations
     */

    @Override
    public void onLevelChanged() {
        // No-op
    }

    public AnimalCage findBuilding(AnimalType next) {
        return gameGrid.findBuilding(next);
    }

    @Override
    public void onObjectAdded(GridObject obstacle) {
        // Going through getOrCreateSprite means an object that already has a sprite is not given a
        // second one.
        getOrCreateSprite(obstacle);
    }

    public void startAnimations() {
        // Reset before scheduling so that runWhenLoaded queues tasks until this load's
        // SpriteLoader calls runPostLoadTasks.
        postLoadPending = true;
        TapZooLog.logInfo("lifecycle",
                "starting GridObjectAnimationLoader at: "
                        + System.currentTimeMillis());

        // The loader copies the grid's object list when it is constructed; objects added
        // afterwards get their sprites through onObjectAdded.
        animationLoader = new SpriteLoader(this);
        // Runs as a per-frame update callback; the loader unschedules itself once its iterator is
        // exhausted.
        schedule(animationLoader);
    }

    @Override
    public void onObjectRemoved(GridObject removed) {
        removeSprite(removed);
    }

    @Override
    public void onReset() {
        // No-op
    }

    /**
     * GridLayer access methods
     */

    public Collection<GridSprite> getSprites() {
        // This is HashMap.values(), a live view rather than a copy, so it changes as sprites are
        // added or removed.
        return spritesByObject.values();
    }

    public List<AvatarSprite> getAnimatedSprites() {
        // Keeps only the AvatarSprite instances, in the HashMap's iteration order, which is not
        // fixed.
        List<AvatarSprite> rv = new ArrayList<AvatarSprite>();
        for (GridSprite sprite : getSprites()) {
            if (sprite instanceof AvatarSprite) {
                rv.add((AvatarSprite) sprite);
            }
        }
        return rv;
    }

    /**
     * Stops every running action on each AvatarSprite and starts no new ones.
     */
    public void updateAnimations() {
        for (AvatarSprite avatar : getAnimatedSprites()) {
            avatar.stopAllActions();
        }
    }

    /**
     * Runs queued tasks in order, then empties the list and clears the pending flag.
     */
    public void runPostLoadTasks() {
        TapZooLog.logInfo("lifecycle",
                "starting runPostLoadRunnables at: "
                        + System.currentTimeMillis());
        // Tasks run on the calling thread in queue order; if one throws, the list is not cleared
        // and the pending flag stays true.
        for (Runnable action : postLoadTasks) {
            action.run();
        }
        postLoadTasks.clear();
        // From here on, runWhenLoaded runs tasks at once until startAnimations begins another
        // load.
        postLoadPending = false;
        TapZooLog.logInfo("lifecycle", "finished runPostLoadRunnables at: "
                + System.currentTimeMillis());
    }

    public GridSprite getOrCreateSprite(GridObject obstacle) {
        // A hit returns the existing sprite; a miss builds the view from the shared atlases,
        // positions it, then attaches and registers it through setupSprite.
        GridSprite sprite = spritesByObject.get(obstacle);
        if (sprite == null) {
            sprite = obstacle.createView(animationTypes);
            sprite.refreshPosition();
            setupSprite(sprite);
        }

        return sprite;
    }

    public void removeSprite(GridObject obstacle) {
        // remove returns null for an object that had no sprite, so removing an unknown object does
        // nothing.
        GridSprite spr = spritesByObject.remove(obstacle);
        if (spr != null) {
            // Only the wrapped node is detached; cleanup true also stops its actions and scheduled
            // callbacks.
            if (spr.getSprite() != null) {
                removeChild(spr.getSprite(), true);
            }
        }
    }

    /**
     * Call the {@link Runnable} if sprites have already been loaded. Otherwise,
     * place the {@link Runnable} on a list to be run when the sprites have been
     * loaded.
     *
     * @param r
     *            Runnable to run once sprites have been loaded.
     */
    public void runWhenLoaded(Runnable r) {
        // See if we're done loading sprites
        if (!postLoadPending) {
            // If so then just run this
            r.run();
        } else {
            // Otherwise run this when sprites have been loaded.
            postLoadTasks.add(r);
        }
    }

    public GameGrid getGameGrid() {
        return gameGrid;
    }

    public GridSprite getSprite(GridObject animal) {
        GridSprite rv = spritesByObject.get(animal);
        // A missing sprite is reported as a continuable error and null is still returned, so
        // callers such as SpriteLoader must check for null.
        if (rv == null) {
            ErrorReporter.report(new ContinuableException(
                    "Could not find a sprite for grid object: "
                            + animal.toString()));
        }

        return rv;
    }

    public boolean hasRoomFor(AbstractAnimal spawner) {
        return gameGrid.hasRoomFor(spawner);
    }
}
