/*
 * GL-thread task that sets the HUD's toast label text, then slides the toast panel into view,
 * holds it and slides it back out.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;

class LabelSlideAnimator implements GLResourceHelper.GLResourceTask {
    final HudLayer owner;
    final String text;

    LabelSlideAnimator(HudLayer _owner,String _text) {
        owner = _owner;
        text = _text;
    }

    @Override
    public void perform(GL10 gl) {
        owner.toastLabel.setString(text);
        // Sequence: a 0.25 s move to (0, 0), a 5 s hold, then a 0.25 s move to y = -scaled(110),
        // about 5.5 s in all.
        CCMoveTo move = CCMoveTo.action(.25f, CGPoint.ccp(0, 0));
        CCDelayTime delay = CCDelayTime.action(5f);
        // The return position is scaled, so the offset tracks the HUD's scale factor.
        CCMoveTo moveback = CCMoveTo.action(.25f, CGPoint.ccp(0,
                -owner.scaled(110)));
        owner.toastPanel.runAction(CCSequence.actions(move, delay, moveback));
    }

}
