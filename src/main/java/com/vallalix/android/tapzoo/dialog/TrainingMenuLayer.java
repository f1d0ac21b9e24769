/*
 * Builds the sprites of the training menu: a background stretched to the screen, a title, a back
 * button, eight TrainerSlot entries in a two-by-four grid and a hidden message label. draw adds
 * them all to the inherited screen node, and callers reach the slots by index and the back button
 * for touch handling.
 */
package com.vallalix.android.tapzoo.dialog;

import java.util.ArrayList;
import java.util.List;

import com.vallalix.android.tapzoo.scene.OverlayView;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Responsible for the layout of the TrainerMenu, including all its
 * sprites, labels and positioning on-screen.
 *
 */
public class TrainingMenuLayer extends OverlayView { 
    /**
     * Filled row by row, so indices 0 to 3 form the upper row and 4 to 7 the lower one;
     * TrainingScreen uses these indices for its wizards.
     */
    private List<TrainerSlot> slots = new ArrayList<TrainerSlot>();
    private CCSprite background;
    private CCSprite backButton;
    private CCSprite title;
    private CCBitmapFontAtlas messageLabel;

    public TrainingMenuLayer(final CGSize screenSize) {
        background = ImageLoader.getInstance().createSprite("Training/menu_training_background.png");
        // The X and Y scales are set separately, so the image fills the screen even when its
        // aspect ratio differs.
        background.setScaleY(screenSize.height / (float) background.getHeight());
        background.setScaleX(screenSize.width / (float) background.getWidth());
        background.setPosition(screenSize.width / 2, screenSize.height / 2);

        title = ImageLoader.getInstance().createSprite("Training/title_dragontraining_2x.png");
        title.setPosition(screenSize.width / 2, screenSize.height - (title.getHeight() / 2));
        title.setScale(.5f);
        
        backButton = ImageLoader.getInstance().createSprite("UIElements/back_1_not_rotated.png");
        backButton.setAnchorPoint(0, 1);
        backButton.setPosition(4, screenSize.height - 4);

        // set up the grid of wizards
        final int entryY[] = { 200, 75 };
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 4; j++) {
                // Each column sits at the centre of a quarter of the width, so for a width of 480
                // the x values are 60, 180, 300 and 420; the boolean alternates like a
                // checkerboard.
                slots.add(new TrainerSlot(CGPoint.ccp(screenSize.width * (j * 2 + 1) / 8f, entryY[i]), (i + j) % 2 == 1));
            }
        }
        
        messageLabel = CCBitmapFontAtlas.bitmapFontAtlas(" ", "DroidSans32-Black.fnt");
        messageLabel.setVisible(false);
        messageLabel.setScale(0.5f);
        // Placed at the lower row's height, centred horizontally.
        messageLabel.setPosition(screenSize.width / 2, entryY[1]);
    }
    
    public void setMessage(String message) {
        if (message == null || message.trim().length() == 0) {
            messageLabel.setVisible(false);
        } else {
            messageLabel.setVisible(true);
            messageLabel.setString(message);
        }
    }
    
    @Override
    protected void draw() {
        screen.addChild(background);
        screen.addChild(title);
        screen.addChild(backButton);
        screen.addChild(messageLabel);

        for (TrainerSlot slot:slots){
	        slot.attachTo(screen);
        }
    }
    
    public CCSprite getBackButton() {
        return backButton;
    }
    
    public TrainerSlot getSlot(int slot) {
        return slots.get(slot);
    }
}
