/*
 * Black layer holding three SplashScreen children on the same background, chosen from the window
 * size; only the base child also gets a text image path. Each show method reveals one child and
 * makes the whole layer visible. Each hide method hides that child and also the whole layer, even
 * if another child is still shown.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.SplashScreen;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SplashLayer extends CCColorLayer {

	private SplashScreen extraLayer;
	private SplashScreen baseLayer;
	private SplashScreen spinnerLayer;

	public SplashLayer() {
		super(ccColor4B.ccc4(0, 0, 0, 255));
		CGSize size = CCDirector.sharedDirector().winSize();

		String backgroundPath;
		
		// Four backgrounds, chosen first by aspect ratio and then by whether the height is over
		// 480. For example, 1024x600 has a ratio of about 1.71 and a height of 600, so it gets the
		// 1024x618 image.
		if (isWideScreen(size)) {
			if (size.height > 480) {
				backgroundPath = "Wallpapers/dragonpark_splashscreen_1024x618.png";
			} else {
				backgroundPath = "Wallpapers/dragonpark_splashscreen_640x384.png";
			}
		} else {
			if (size.height > 480) {
				backgroundPath = "Wallpapers/dragonpark_splashscreen_960x640.png";
			} else {
				backgroundPath = "Wallpapers/dragonpark_splashscreen_480x320.png";
			}
		}
		
		baseLayer = new SplashScreen(backgroundPath, "Wallpapers/connectingServerText.png", 998);
		spinnerLayer = new SplashScreen(backgroundPath, null, 999);
		extraLayer = new SplashScreen(backgroundPath, null, 1000);

		addChild(baseLayer);
		addChild(spinnerLayer);
		addChild(extraLayer);
	}

	private boolean isWideScreen(CGSize size) {
		float xAspectRatio = size.width / size.height;
		// The ratio is width over height. For example, 480x320 gives 1.5 and counts as wide, while
		// 1024x768 gives about 1.33 and does not.
		return xAspectRatio >= 1.3666666666666667f;
	}

	public void showSpinner() {
		spinnerLayer.show();
		setVisible(true);
	}

	public void hideSpinner() {
		spinnerLayer.hide();
		// Hiding any one child hides the whole layer. For example, calling hideSpinner after
		// showBase leaves the base child shown but the layer invisible.
		setVisible(false);
	}

	public void attachTo(CCNode node) {
		if (getParent() != null) {
			// Detached from any old parent without cleanup, so the layer can move between nodes
			// and keep its children's actions.
			getParent().removeChild(this, false);
		}
		// Added at z 1000 with the SPLASH_LAYER_TAG ordinal as its tag.
		node.addChild(this, 1000, NodeTag.SPLASH_LAYER_TAG.ordinal());
	}

	public void showBase() {
		baseLayer.show();
		setVisible(true);
	}

	public void hideBase() {
		baseLayer.hide();
		setVisible(false);
	}

	public void showExtra() {
		extraLayer.show();
		setVisible(true);
	}

	public void hideExtra() {
		extraLayer.hide();
		setVisible(false);
    }

}
