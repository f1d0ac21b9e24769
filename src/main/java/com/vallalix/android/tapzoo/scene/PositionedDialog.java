/*
 * Shows a message plate at one of nine screen positions, chosen by id, over a fully transparent
 * PopupLayer. The constructor finds the plate centre with getLocationPoint and derives a text area
 * inset 15 pixels on each side. fitLabel then fits the label into that area, leaving room on the
 * left when a picture is given. A next button and a TouchRouter are added only when onDone is
 * given; show and cleanup add and remove that router's delegate, and without it the dialog
 * registers no delegate of its own.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.TouchRouter;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * Show a message dialog in a PopupLayer.
 */
public class PositionedDialog extends PopupLayer {
    private static final CGSize PLATE_SIZE = CGSize.make(311, 102);
    /**
     * 281×72: the plate less a 15-pixel margin on every side.
     */
    private static final CGSize TEXT_AREA_SIZE = CGSize.make(PLATE_SIZE.width - 30,
            PLATE_SIZE.height - 30);
    private TouchRouter touchHandler;

    public PositionedDialog(BaseScreen context, int locationId, String text, String image, Runnable onDone) {
        super(ccColor4B.ccc4(0, 0, 0, 0), context);

        CGPoint location = getLocationPoint(locationId);
        // These are the text-area edges in layer coordinates; with the plate centred at x, the
        // left edge is x − 140.5 and the right edge is x + 140.5.
        float textLeft = location.x - PLATE_SIZE.width / 2 + 15;
        float textBottom = location.y - PLATE_SIZE.height / 2 + 15;
        float textRight = location.x + PLATE_SIZE.width / 2 - 15;
        float textTop = location.y + PLATE_SIZE.height / 2 - 15;

        CCSprite plate = ImageLoader.getInstance().createSprite(
                "Tutorial/tutorial_dialogue_plate.png");
        plate.setPosition(location);
        addChild(plate);

        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text,
                "DroidSans32-Black.fnt");
        if (image == null) {
            fitLabel(label, TEXT_AREA_SIZE, 0.5f);
            // Multi-line text hangs from the text area's top-left corner; single-line text is
            // centred on the plate.
            if (text.contains("\n")) {
                label.setAnchorPoint(0f, 1f);
                label.setPosition(textLeft, textTop);
            } else {
                label.setPosition(location);
            }
            addChild(label);
        } else {
            // Show a sprite next to the text.
            int imageWidth = 100;
            // The text width shrinks to 281 − 100 − 15 = 166, leaving room for the picture column
            // and a gap.
            fitLabel(label, CGSize.make(TEXT_AREA_SIZE.width - imageWidth - 15, TEXT_AREA_SIZE.height), 0.5f);
            if (text.contains("\n")) {
                label.setAnchorPoint(0, 1);
                label.setPosition(textLeft + imageWidth + 15, textTop);
            } else {
                // Centres the line on the span to the right of the picture: (x − 140.5 + 115 + x +
                // 140.5) / 2 = x + 57.5.
                label.setPosition(location.x + (imageWidth + 15) / 2f, location.y);
            }
            addChild(label);
            CCSprite pictureSprite = ImageLoader.getInstance().createSprite(image);
            // Centres the picture in its 100-pixel column: x − 140.5 + 50 = x − 90.5.
            pictureSprite.setPosition(textLeft + (imageWidth / 2), location.y);
            addChild(pictureSprite);
        }

        if (onDone != null) {
            CCSprite nextButton = ImageLoader.getInstance().createSprite(
                    "UIElements/btn_next.png");
            // With anchor (1, 0), the button's bottom-right corner lands 12 pixels in from the
            // plate's bottom-right corner.
            nextButton.setPosition(textRight + 3, textBottom - 3);
            nextButton.setAnchorPoint(1, 0);
            addChild(nextButton, zOrder + 100);
            CCSprite secretNextButton = ImageLoader.getInstance()
                    .createSprite("UIElements/btn_next.png");
            secretNextButton.setPosition(nextButton.getPosition());
            // This transparent double-size copy, placed with this anchor, extends the tap area
            // half a button beyond the visible one on each side.
            secretNextButton.setAnchorPoint(0.75f, 0.25f);
            secretNextButton.setScale(nextButton.getScale() * 2.0f);
            secretNextButton.setOpacity(0);
            addChild(secretNextButton, zOrder + 100);
            touchHandler = new TouchRouter(this);
            Runnable cleanup = new PositionedDialogDismiss(this, onDone);
            touchHandler.addHandler(this, PurchasableListDialog2.noOpRunnable);
            touchHandler.addHandler(secretNextButton, cleanup);
        }
    }

    public static Runnable createLauncher(BaseScreen parent, int locationId, String text, String image, Runnable onDone) {
        return new PositionedDialogLauncher(parent, locationId, text, image, onDone);
    }

    private void fitLabel(CCBitmapFontAtlas l, CGSize size, float maxScale) {
        float scale = size.height / l.getBoundingBox().size.height;
        scale = Math.min(scale, size.width / l.getBoundingBox().size.width);
        // The bounding box already includes the current scale, so multiplying it back in gives an
        // absolute scale.
        scale *= l.getScale();
        // Example: scale 1 and a 400×30 box in 281×72 give min(2.4, 0.7025) = 0.7025, which is
        // capped to 0.5.
        l.setScale(Math.min(maxScale, scale));
    }

    private CGPoint getLocationPoint(int locationId) {
        // offset is half the plate plus 2 pixels, (157.5, 53), so plates placed at an edge stay 2
        // pixels from the border.
        CGPoint offset = CGPoint.ccp(PLATE_SIZE.width / 2 + 2, PLATE_SIZE.height / 2 + 2);
        CGPoint center = CGPoint.ccp(size.width / 2, size.height / 2);
        CGPoint location;
        // Ids 3, 4, 7 and 8 are the bottom-left, bottom-right, top-left and top-right corners; 1
        // and 6 are bottom and top centre, and 5 is the middle of the left edge.
        switch (locationId) {
        case 1:
            location = CGPoint.ccp(center.x, offset.y);
            break;
        case 2:
            // need to pad up another 50 pixels for hidden text
            location = CGPoint.ccp(size.width - offset.x, offset.y + 50);
            break;
        case 3:
            location = CGPoint.ccp(offset.x, offset.y);
            break;
        case 4:
            location = CGPoint.ccp(size.width - offset.x, offset.y);
            break;
        case 5:
            location = CGPoint.ccp(offset.x, center.y);
            break;
        case 6:
            location = CGPoint.ccp(center.x, size.height - offset.y);
            break;
        case 7:
            location = CGPoint.ccp(offset.x, size.height - offset.y);
            break;
        case 8:
            location = CGPoint.ccp(size.width - offset.x, size.height - offset.y);
            break;
        case 9:
            // need to pad up another 50 pixels for hidden text
            location = CGPoint.ccp(offset.x, offset.y + 50);
            break;
        default:
            // An unknown id is reported as a continuable error and falls back to the layer centre
            // instead of failing.
            ErrorReporter.reportThrowable(new ContinuableException("Unknown location id: " + locationId));
            location = CGPoint.ccp(size.width / 2, size.height / 2);
            break;
        }
        return location;
    }

    @Override
    public void cleanup() {
        // touchHandler is null when no onDone was given.
        if (touchHandler != null) {
            CCTouchDispatcher.sharedDispatcher().removeDelegate(touchHandler.getTouchDelegate());
        }
        super.cleanup();
    }

    @Override
    public void show() {
        if (touchHandler != null) {
            CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(touchHandler.getTouchDelegate(),
                    -14,
                    true);
        }
        super.show();
    }
}
