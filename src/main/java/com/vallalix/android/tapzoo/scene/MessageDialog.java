/*
 * Shows a text message and a picture on a dimmed PopupLayer and closes it through an invisible,
 * enlarged next button. The constructor puts the label at the bottom, the picture above it and the
 * button at the bottom right. It then routes touches: the dialog itself to a no-op and the hidden
 * button to MessageDialogDismiss. show registers the router's touch delegate and cleanup removes
 * it.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.TouchRouter;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * Show a message dialog in a PopupLayer.
 */
public class MessageDialog extends PopupLayer {
    private static final CGSize DIALOG_SIZE = CGSize.make(420, 150);
    private TouchRouter touchHandler;

    public MessageDialog(BaseScreen context, String text, String image, Runnable onDone) {
        // Black at alpha 192 of 255 dims whatever lies behind the dialog.
        super(ccColor4B.ccc4(0, 0, 0, 192), context);
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, "DroidSans32-White.fnt");
        float scale = DIALOG_SIZE.height / label.getBoundingBox().size.height;
        scale = Math.min(scale, DIALOG_SIZE.width / label.getBoundingBox().size.width);
        // The scale fits the label into 420×150 and is capped at 0.5. Example: a 600×40 label
        // gives min(3.75, 0.7) = 0.7, which is capped to 0.5.
        label.setScale(Math.min(0.5f, scale));
        label.setAnchorPoint(0.5f, 0);
        label.setPosition(size.width / 2, 10);
        addChild(label);
        CCSprite sprite = ImageLoader.getInstance().createSprite(image);
        // This is the vertical midpoint between the label's top (10 plus its scaled height) and
        // the top of the layer.
        sprite.setPosition(size.width / 2, (label.getBoundingBox().size.height + size.height + 10) / 2);
        addChild(sprite);
        CCSprite nextButton = ImageLoader.getInstance()
                .createSprite("UIElements/btn_next.png");
        nextButton.setPosition(size.width - 10, 10);
        nextButton.setAnchorPoint(1, 0);
        addChild(nextButton, zOrder + 100);
        CCSprite secretNextButton = ImageLoader.getInstance()
                .createSprite("UIElements/btn_next.png");
        secretNextButton.setPosition(nextButton.getPosition());
        // At twice the size with anchor (0.75, 0.25), the transparent copy covers the visible
        // button plus half a button's width and height on every side, enlarging the tap area.
        secretNextButton.setAnchorPoint(0.75f, 0.25f);
        secretNextButton.setScale(nextButton.getScale() * 2.0f);
        secretNextButton.setOpacity(0);
        addChild(secretNextButton, zOrder + 100);
        touchHandler = new TouchRouter(this);
        Runnable cleanup = new MessageDialogDismiss(this, onDone);
        touchHandler.addHandler(this, PurchasableListDialog2.noOpRunnable);
        touchHandler.addHandler(secretNextButton, cleanup);
    }

    public static Runnable createLauncher(BaseScreen parent, String text, String picture,
            Runnable onDone) {
        return new MessageDialogLauncher(parent, text, picture, onDone);
    }

    @Override
    public void cleanup() {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(touchHandler.getTouchDelegate());
        super.cleanup();
    }

    @Override
    public void show() {
        // Priority -14 with swallowing on puts this delegate ahead of delegates with higher
        // priority values. Touches it claims do not reach them.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(touchHandler.getTouchDelegate(),
                                                                 -14,
                                                                 true);
        super.show();
    }
}
