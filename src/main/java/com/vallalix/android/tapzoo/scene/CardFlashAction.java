/*
 * Drives the random element cycle on an enemy card. Each run either fades to the next icon and
 * schedules itself again, or, once the checker reports cancelled, steps to the chosen element,
 * pulses it and runs the finishing callback. The one-slot sprites array is shared with the card's
 * startRandomCycle and holds the icon currently faded in. The iterator cycles endlessly through
 * the card's shuffled icons.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.util.ActionBuilder;
import com.vallalix.android.tapzoo.util.ActionMode;
import com.vallalix.android.tapzoo.util.Cancelable;

import java.util.Iterator;
import java.util.List;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;

/** Action handler for cycling an enemy's possible element bonuses. */
class CardFlashAction extends RunOnStopAction {
    final EnemyCard owner;
    final Cancelable checker;
    final CCSprite[] sprites;
    final Runnable onFinished;
    final Iterator spriteIterator;

    CardFlashAction(EnemyCard owner, Cancelable checker, CCSprite[] sprites, Runnable onFinished, Iterator spriteIterator) {
        this.owner = owner;
        this.checker = checker;
        this.sprites = sprites;
        this.onFinished = onFinished;
        this.spriteIterator = spriteIterator;
    }

    @Override
    public void run() {
        if (checker.isCancelled()) {
            // revealing the element so we need to show any other icons
            final List<CCSprite> entries =
                    owner.spriteSequenceFrom(sprites[0]);
            ActionBuilder owned = new ActionBuilder(ActionMode.SEQUENCE);
            // With one chosen icon, the old icon fades out over 0.25s while the new one fades in
            // over 0.25s, with no hold. Each further step would fade 0.1s slower and hold 0.15s
            // longer.
            float slowdown = 0.0f, padding = 0.25f;
            for (CCSprite entry : entries) {
                ActionBuilder chunk = new ActionBuilder(ActionMode.PARALLEL);
                chunk.addAction(sprites[0],
                                        CCFadeOut.action(padding));
                chunk.addAction(entry,
                                        CCSequence.actions(
                                            CCFadeIn.action(padding),
                                            CCDelayTime.action(slowdown)));
                owned.appendBuilder(chunk);
                // Moving the holder lets the next chunk fade out the icon just shown, and leaves
                // the pulse below on the final icon.
                sprites[0] = entry;
                padding += 0.1f;
                slowdown += 0.15f;
            }
            // Element icons are created at scale 0.6, so the pulse swings between 0.6 and 0.9
            // twice, taking 1s in total.
            final float oldScale = sprites[0].getScale();
            final float largeScale = oldScale * 1.5f;
            owned.addAction(
                    sprites[0],
                    CCSequence.actions(
                            CCScaleTo.action(0.25f, largeScale),
                            CCScaleTo.action(0.25f, oldScale),
                            CCScaleTo.action(0.25f, largeScale),
                            CCScaleTo.action(0.25f, oldScale)
                    ));
            owned.appendRunnable(onFinished);
            owner.runAction(owned.build());
        } else {
            // still cycling, don't show the final element
            CCSprite entry = (CCSprite)spriteIterator.next();
            int tries = 0;
            // Skips up to four more icons that match the one showing. With a single possible
            // element, the same icon is faded out and back in.
            while ((tries < 4) && (entry == sprites[0])) {
                entry = (CCSprite)spriteIterator.next();
                tries += 1;
            }
            ActionBuilder chunk = new ActionBuilder(ActionMode.PARALLEL);
            chunk.addAction(sprites[0],
                                    CCFadeOut.action(0.2f));
            // Placing this action after the fade-in makes run fire again, so the cycle continues
            // until the checker reports cancelled.
            chunk.addAction(entry,
                                    CCSequence.actions(
                                            CCFadeIn.action(0.2f),
                                            this));
            sprites[0] = entry;
            owner.runAction(chunk.build());
        }
    }
}
