package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.scene.GridSprite;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;

/**
 * An {@link UpdateCallback} that creates the sprites for all grid objects.
 *
 * While no texture loads are pending, each update walks the grid objects until
 * one with a not yet seen name is found and queues its texture. Once all objects
 * are handled the grid layer's post-load tasks are run.
 */
class SpriteLoader implements UpdateCallback {
        /**
         * Loads at most one new texture name per frame, only while the texture queue is empty, so
         * frames are not stalled.
         */
        final GridLayer grid;
        private final Set<String> loadedNames;
        private final Iterator<GridObject> pendingObjects;

        SpriteLoader(GridLayer _grid) {
            grid = _grid;
            loadedNames = new HashSet<String>();
            // Copies the object list so grid changes during loading do not break the iterator.
            pendingObjects = new ArrayList<GridObject>(grid.gameGrid
                    .getGridObjects()).iterator();
        }

        @Override
        public void update(float delta) {
            // Start loading stuff only when previous queue is finished being loaded.
            if (GLResourceHelper.sharedHelper().getLoadTextureTaskSize() == 0) {
                boolean newObjectAdded = false;
                // Loop until a new name is found in the list or it is empty
                while (pendingObjects.hasNext() && !newObjectAdded) {
                    GridObject next = pendingObjects.next();
                    // Creates the sprite if needed; getSprite then reports if it is still missing.
                    grid.getOrCreateSprite(next);
                    GridSprite v = grid.getSprite(next);
                    if (v == null) {
                        ErrorReporter
                                .report(new ContinuableException(
                                        "Tell Sam and Alex: Null grid sprite for "
                                                + next.getName()));
                        continue;
                    }
                    v.setGridShown(false);
                    // Only the first object with a given name queues a texture; later ones reuse
                    // it and the loop keeps going.
                    if (loadedNames.add(next.getName())) {
                        newObjectAdded = true;
                        CCTexture2D texture = v.getSprite().getTexture();
                        if (texture == null) {
                            ErrorReporter.report(new ContinuableException(
                                    "Tell Sam and Jordan: Null texture for grid sprite for "
                                            + next.getName()));
                        } else if (!texture.isLoaded()) {
                            // Already loaded textures are not queued again.
                            texture.queueLoad();
                        }
                    }
                }
                // After the last object, the loader unschedules itself and the queued tasks run
                // once.
                if (!pendingObjects.hasNext()) {
                    grid.unschedule(this);
                    grid.runPostLoadTasks();
                }
            }
        }
    }
