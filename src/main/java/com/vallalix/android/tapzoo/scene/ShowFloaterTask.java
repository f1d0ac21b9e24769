/*
 * GL-side task that makes the trash node's floating label fully opaque and starts its
 * rise-then-fade action.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class ShowFloaterTask implements GLResourceHelper.GLResourceTask {
	final TrashNode owner;

	ShowFloaterTask(TrashNode trashNode) {
		this.owner = trashNode;
	}

	public void perform(GL10 gl) {
		// Opacity must be reset because the previous run ended with a fade out.
		owner.getFloaterLabel().setOpacity(255);
		owner.getFloaterLabel().runAction(owner.createFloatAction());
	}
}
