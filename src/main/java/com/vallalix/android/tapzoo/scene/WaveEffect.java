/*
 * Manages one bouncing arrow sprite at a fixed position under a parent node, switched on and off
 * by setActive.
 */
package com.vallalix.android.tapzoo.scene;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Shows a bouncing arrow at a fixed position while active.
 */
public class WaveEffect {
    private CCSprite sprite;
    private CCNode parent;
    private CGPoint position;
    private float width;
    private int direction;

    public WaveEffect(CCNode parent, CGPoint position, float width, int direction) {
        this.parent = parent;
        this.position = position;
        this.width = width;
        this.direction = direction;
    }

    /**
     * Set whether this effect is active. The arrow sprite is created on first activation.
     */
    public void setActive(boolean active) {
        if (active) {
            // The sprite is created lazily and added to the parent once; later activations reuse
            // it.
            if (sprite == null) {
                sprite = ArrowFactory.createArrow(width, direction);
                sprite.setVisible(false);
                parent.addChild(sprite);
            }
            // Restarts the bounce only on the hidden-to-visible transition, so repeated
            // setActive(true) calls leave the running action alone.
            if (!sprite.getVisible()) {
                sprite.stopAllActions();
                sprite.setPosition(position);
                CCAction action = ArrowFactory.createBounceAction(width, direction);
                sprite.runAction(action);
                sprite.setVisible(true);
            }
        } else {
            // Deactivating before the first activation does nothing, since no sprite exists yet.
            if (sprite != null) {
                sprite.setVisible(false);
                sprite.stopAllActions();
            }
        }
    }
}
