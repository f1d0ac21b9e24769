/*
 * Decoration whose HUD icon reports whether a battle is pending. The BattleProgress handler sits
 * in a static field and is shared by every instance, so setting it on one treasure changes
 * hasBattle and openTreasure on all of them. Both setting the handler and opening the treasure
 * notify observers, so the icon can refresh.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.scene.AchievementHudIcon;
import com.vallalix.android.tapzoo.scene.GridSprite;

import java.util.HashMap;

import org.cocos2d.types.CGPoint;

public class BattleTreasure extends Decoration {
    private static BattleProgress battleHandler;
    private static final CGPoint OFFSET = CGPoint.ccp(2, -2);
    private AchievementHudIcon renderer;

    public BattleTreasure(Building definition, GridPoint initial) {
        super(definition, initial);
    }

    public void setBattleHandler(BattleProgress handler) {
        battleHandler = handler;
        notifyObservers();
    }

    @Override
    public GridSprite createView(HashMap<AtlasType, AtlasDataReader> atlasDataMap) {
        renderer = new AchievementHudIcon(this);
        return renderer;
    }

    public boolean hasBattle() {
        // False until a handler is set, and also while that handler has no active slot.
        return battleHandler != null && battleHandler.hasActiveSlot();
    }

    public AchievementHudIcon getRenderer() {
        return renderer;
    }

    public GridPoint getEntryPoint() {
        // Adds the (2, -2) offset, so a treasure at (10, 10) gives an entry point of (12, 8).
        CGPoint pos = CGPoint.ccpAdd(getPosition(), OFFSET);
        return new GridPoint(pos.x, pos.y);
    }

    public void openTreasure(ZooActivity activity) {
        if (hasBattle()) {
            activity.getGameLayerHelper().showMessage("Prepare for battle!!!");
            battleHandler.showSlotDialog();
        } else {
            activity.getGameLayerHelper().showMessage("Whew! Your treasure is safe, for now...");
        }
        notifyObservers();
    }

}
