/*
 * Instant action placed before each move in a boat's repeating sail sequence; when the sequence
 * reaches it, it sets the boat's facing direction for the next leg.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.Direction;
import com.vallalix.android.tapzoo.scene.BoatView;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

class PathTurnAction extends CCInstantAction {
    final BoardPathLayer owner;

    private final BoatView unit;
    private final Direction direction;

    public PathTurnAction(BoardPathLayer owner, BoatView unit,
            Direction direction) {
                super();
                this.owner = owner;
        this.unit = unit;
        this.direction = direction;
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        // Acts on the stored BoatView rather than on the target node passed in.
        unit.setDirection(direction);
    }
}
