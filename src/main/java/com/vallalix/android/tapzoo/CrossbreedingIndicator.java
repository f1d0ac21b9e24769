/*
 * Shows a sprite on the HUD layer while at least one of the player's breeding slots is occupied
 * and ready. The constructor builds and registers the sprite, its tap handler and a clock
 * listener. Each tick then works out the sprite's visibility again from the slot list.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.BreedingSlot;
import com.vallalix.android.tapzoo.game.TickerBase;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * HUD icon of the crossbreeding nests, in the nursery icon's slot: shown while a nest holds a
 * finished dragon; a tap opens the nest dialog.
 */
public class CrossbreedingIndicator extends TickerBase {
    private final ZooActivity activity;
    private final CCSprite icon;

    public CrossbreedingIndicator(ZooActivity activity, HudLayer parentNode, CGPoint pt,
            float scale) {
        this.activity = activity;
        icon = ImageLoader.getInstance().createSprite("MenuItem/crossbreeding.png");
        icon.setAnchorPoint(0f, 1f);
        icon.setPosition(pt);
        icon.setScale(scale);
        // Hidden until the first tick finds a ready slot.
        icon.setVisible(false);
        parentNode.addChild(icon, 2);
        parentNode.getTouchHandler().addHandler(icon, activity.createNestDialog(0));
        WallClock.getInstance().addSecondaryListener(this);
    }

    @Override
    protected void onTick(long timeInMillis) {
        boolean ready = false;
        // ORs over every slot, so an empty slot list or no ready slot hides the icon.
        for (BreedingSlot slot : activity.getPlayer().getSlotManager().getSlots()) {
            ready |= slot.isOccupiedReady();
        }
        icon.setVisible(ready);
    }
}
