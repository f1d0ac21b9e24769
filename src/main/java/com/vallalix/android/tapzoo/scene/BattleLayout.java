/*
 * Derives every fixed position the battle scene uses from the screen size, once in the
 * constructor, and BattleScene reads the final fields directly. Coordinates follow cocos2d, with y
 * measured up from the bottom edge.
 */
package com.vallalix.android.tapzoo.scene;

import static org.cocos2d.types.CGPoint.ccp;
import static org.cocos2d.types.CGPoint.ccpAdd;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

class BattleLayout {

    final CGPoint[] elementPositions;
    final CGPoint[] slotPositions;
    final CGPoint centerPosition;
    final CGPoint playerTargetPosition;
    final CGPoint playerPosition;
    final CGPoint hintPosition;
    final CGPoint titlePosition;
    final CGPoint drawElementPosition;
    final CGPoint drawLevelPosition;

    BattleLayout(CGSize size) {
        // Three unit positions in a column 75 points from the left edge, at five sixths, one half
        // and one sixth of the screen height.
        elementPositions = new CGPoint[] {
                ccp(75, size.height *0.8333333f),
                ccp(75, size.height *0.5f),
                ccp(75, size.height *0.16666667f) };

        centerPosition = ccp(size.width / 2 - 75,
                size.height / 2);
        playerTargetPosition = ccp(100 + size.width / 2,
                size.height * 0.5f - 35);
        playerPosition = ccp(size.width - 75,
                size.height * 0.65f - 35);

        // The hint arrow sits 35 left of and 120 above the position the opponent card moves to
        // each turn.
        hintPosition = ccpAdd(playerTargetPosition, ccp(-35, 120));

        float slotPos = .15f;
        // Result row at y 40, at 20, 35 and 50 percent of the width (160, 280 and 400 on an 800
        // wide screen). The fourth entry is the centre position, where each new result icon first
        // appears.
        slotPositions = new CGPoint[] {
                ccp(size.width * (0.5f - slotPos * 2), 40),
                ccp(size.width * (0.5f - slotPos), 40),
                ccp(size.width * 0.5f, 40),
                centerPosition};

        titlePosition = ccp(size.width / 2,
                size.height / 2);
        drawElementPosition = ccp(size.width / 2 + 15, size.height / 2 + 20);
        drawLevelPosition = ccp(size.width / 2 + 15, size.height / 2 - 60);
    }

}
