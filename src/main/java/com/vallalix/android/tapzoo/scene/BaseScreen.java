/*
 * Base for full-screen color layers, opaque black unless a color is given. show and dismiss queue
 * GL tasks that ask the screen manager to add or remove this screen. The manager is reached
 * through activity.getLowMemoryDialog(), so activity must be set before either task runs.
 * Subclasses supply buildContent, onRemoved and onHidden.
 */
package com.vallalix.android.tapzoo.scene;

import android.util.Log;

import com.vallalix.android.tapzoo.ScreenHolder;
import com.vallalix.android.tapzoo.ZooActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public abstract class BaseScreen extends CCColorLayer {
	protected ZooActivity activity;
	protected CGSize screenSize;

	protected BaseScreen(ZooActivity activity) {
		super(ccColor4B.ccc4(0, 0, 0, 255));
		this.activity = activity;
	}

	protected BaseScreen(ZooActivity activity, ccColor4B colors) {
		super(colors);
		this.activity = activity;
	}

	/**
	 * Looked up again on every call rather than cached, so it follows whatever holder the activity
	 * returns at that moment.
	 */
	final ScreenLayer getScreenManager() {
		ScreenHolder levelScene = getZooScene();
		return levelScene.getScreen();
	}
	
	public void onTick(long millis) {
	}
	
	protected ScreenHolder getZooScene() {
		return activity.getLowMemoryDialog();
	}

	/**
	 * Removal happens later, when DismissScreenTask runs on the GL side, not before this returns.
	 */
	public void dismiss() {
		ZooActivity.performGLTask(new DismissScreenTask(this));
	}
	
	@Override
	protected void finalize() throws Throwable {
		Log.v("CocosScreen", "Finalizing " + getClass().getSimpleName());
		super.finalize();
	}
	
	public abstract void buildContent();
	public abstract void onRemoved();
	public abstract void onHidden();

	public void show() {
		ZooActivity.performGLTask(new ShowScreenTask(this));
	}

	public boolean isPopup() {
		return false;
	}
	
	/**
	 * Dismiss any direct children that are dialog boxes.
	 */
	public void dismissChildDialogs() {
		// Dialogs are collected first and dismissed in a second loop, so the walk over
		// getChildren() is not affected by anything dismiss does to the children.
		List<PopupLayer> dialogs = new ArrayList<PopupLayer>();
		for (CCNode child : getChildren()) {
			if (child instanceof PopupLayer) {
				dialogs.add((PopupLayer) child);
			}
		}

		for (PopupLayer dialog : dialogs) {
			dialog.dismiss();
		}
	}
}
