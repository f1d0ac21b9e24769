/*
 * Cocos2d splash layer. The constructor creates the main sprite, queues its texture load, centers
 * and scales it, sets texture-cache priorities and leaves the layer hidden. show makes it visible
 * and turns touch dispatch off, while hide only makes it invisible and leaves dispatch untouched.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TapZooLog;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGSize;

/**
 * Shows a splash image centered on the screen and scaled to the screen height.
 * An optional overlay image is placed near the bottom, centered horizontally.
 */
public class SplashScreen extends CCLayer {
    CCSprite splashSprite;
    private CGSize screenSize = CCDirector.sharedDirector().winSize();

    public SplashScreen(String splashImageName, String overlayName, int priority) {
        splashSprite = ImageLoader.getInstance().createSprite(splashImageName);
        // Queued before scaling; computeScale reads this texture's height.
        splashSprite.getTexture().queueLoad();

        splashSprite.setAnchorPoint(0.5f, 0.5f);
        // A centered anchor at the screen midpoint centers the image on both axes.
        splashSprite.setPosition(screenSize.width / 2, screenSize.height / 2);
        // Example: a 480-pixel-high texture on an 800-pixel-high screen gives a scale of 800 / 480
        // ≈ 1.67 on both axes, so a wide image can extend past the screen sides.
        splashSprite.setScale(computeScale(screenSize.getWidth(),
                screenSize.getHeight()));
        addChild(splashSprite);

        // Priority is set by image name in the shared cache, and the overlay gets the same value.
        CCTextureCache.sharedTextureCache().setPriorityForTexture(
                splashImageName, priority);

        if (overlayName != null) {
            // Add overlay to be drawn near the bottom
            CCTextureCache.sharedTextureCache().setPriorityForTexture(
                    overlayName, priority);

            CCSprite overlaySprite = ImageLoader.getInstance().createSprite(overlayName);
            addChild(overlaySprite);

            overlaySprite.setAnchorPoint(0.5f, 0.5f);
            // height / 5 puts the overlay's center one fifth of the way up the screen, e.g. y =
            // 160 on an 800-high screen; the overlay is not scaled.
            overlaySprite.setPosition(screenSize.width / 2, screenSize.height / 5);
        }

        // Starts hidden; nothing appears until show is called.
        setVisible(false);
    }

    public float computeScale(float screenwidth, float screenheight) {
        // The scale that makes the texture's height equal the screen height.
        return screenheight / splashSprite.getTexture().getHeight();
    }

    public void hide() {
        TapZooLog.logInfo("splash", "hiding splash: "
                + splashSprite.getTexture().filePath);
        this.setVisible(false);
    }

    public void show() {
        TapZooLog.logInfo("splash", "showing splash: "
                + splashSprite.getTexture().filePath);
        this.setVisible(true);
        // Touch events stop being dispatched while the splash is up; hide does not restore
        // dispatch, so it has to be turned back on elsewhere.
        CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
    }
}
