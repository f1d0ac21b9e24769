/*
 * Rebuilds the boat layer on the OpenGL thread: clears every child, then adds one BoatView per
 * owned boat type at the start point and either sends it along the path or starts it sailing.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.BoatType;
import com.vallalix.android.tapzoo.scene.BoatView;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class PathRebuildTask implements GLResourceHelper.GLResourceTask {
    final BoardPathLayer owner;

    PathRebuildTask(BoardPathLayer owner) {
        this.owner = owner;
    }

    @Override
    public void perform(GL10 gl) {
        // Clearing first keeps repeated rebuilds from the grid and ownership listeners from
        // stacking duplicate boats.
        owner.removeAllChildren(true);

        for (BoatType boatType : owner.units.getOwnedItems()) {
            BoatView boat = new BoatView(boatType);
            boat.setPosition(BoardPathLayer.START_POINT.toScreenPoint());
            owner.addChild(boat.getSprite(), boat.getZOrder());
            // boats below 100 are sent along the path
            if (boatType.getTimeDockedPercent() < 100) {
                owner.startUnit(boat);
            } else {
                owner.stopUnit(boat);
            }
        }
    }
}
