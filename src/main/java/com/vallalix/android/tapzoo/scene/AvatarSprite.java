/*
 * Draws an AvatarAi model on the grid and keeps its sprite in step with the model. The constructor
 * loads a sprite from the avatar's atlas, or a spinner image when no atlas resolves, and
 * subscribes to model changes. Each change runs refresh and, while the model is active,
 * updateAnimation, which either plays an interaction animation forward and back or keeps a
 * repeating walk animation running and moves one cell. Attaching to a parent is deferred by a
 * per-frame callback until the model is active, and lastFacing records which walk animation is
 * running so it is rebuilt only when the facing changes.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.AtlasDataReader;
import com.vallalix.android.tapzoo.game.AvatarAi;
import com.vallalix.android.tapzoo.game.AvatarType;
import com.vallalix.android.tapzoo.game.Direction;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.ChangeListener;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.List;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.opengl.CCTexture2D;

/**
 * Grid sprite that shows an avatar walking around the board.
 */
public class AvatarSprite extends GridSprite {

    /**
     * The displayed avatar sprite.
     */
    CCSprite avatarSprite;
    /**
     * Walk action pointer.
     */
    private CCAction walkAction;
    /**
     * Sprite sheet holding the avatar's frames.
     */
    public AtlasDataReader spriteSheet;
    /**
     * Orientation that has been used to last visualize the avatar.
     */
    private Direction lastFacing = null;
    private AvatarType avatarData;
    /**
     * Node most recently passed to moveToParent; refresh attaches it again when the model becomes
     * active again.
     */
    CCNode pendingNode;
    /**
     * Model's active flag at the previous refresh, used to detect the inactive-to-active
     * transition.
     */
    private boolean wasActive;

    public AvatarSprite(final AvatarAi model) {
        super(model);
        avatarData = model.getAvatarType();
        pendingNode = null;
        wasActive = false;
        loadSprite();
        refresh(model);
        model.addChangeListener(new ChangeListener() {

            public void notifyChanged() {
                refresh(model);
                if (model.isActive()) {
                    updateAnimation();
                }
            }

        });
    }

    /**
     * Without a sprite sheet, the currently displayed frame is added once per name, so the
     * animation keeps the same frame count and timing; otherwise each path is reduced to its file
     * name and looked up in the sheet.
     */
    private void addFrames(CCAnimation animation, List<String> frameNames) {
        loadSpriteSheet();
        if (spriteSheet == null) {
            CCSpriteFrame frame = getSprite().displayedFrame();
            for (int i = 0; i < frameNames.size(); ++i) {
                animation.addFrame(frame);
            }
        } else {
            for (String name : frameNames) {
                animation.addFrame(spriteSheet.getFrame(baseName(name)));
            }
        }
    }

    final void refresh(AvatarAi model) {
        // On activation the sprite is placed at the model's screen position, a remembered parent
        // is attached again, and lastFacing is cleared so the next playWalk builds a fresh walk
        // animation.
        if (becameActive(model)) {
            setPosition(model.getPosition().toScreenPoint());
            rescheduleFrame();
            lastFacing = null;
        }
        wasActive = model.isActive();
    }

    private boolean becameActive(AvatarAi model) {
        return !wasActive && model.isActive();
    }

    private String baseName(String name) {
        // For "a/b/c.png" this yields "c.png"; without a slash lastIndexOf gives -1, so the whole
        // name is kept.
        return name.substring(name.lastIndexOf("/") + 1);
    }

    private String resolveAssetPath(String suffix) {
        return avatarModel().getAvatarType().getAtlasName() + suffix;
    }

    private void rescheduleFrame() {
        if (pendingNode != null) {
            moveToParent(pendingNode);
        }
    }

    /**
     * Remembers the node and hands it to the parent implementation once the
     * avatar's model is active.
     */
    @Override
    public void moveToParent(final CCNode node) {
        // The callback runs every frame. It records the node each time and hands it to the
        // superclass only once the model is active, then unschedules itself so each call attaches
        // once.
        node.schedule(new UpdateCallback() {

            public void update(float d) {
                pendingNode = node;
                if (avatarModel().isActive()) {
                    AvatarSprite.super.moveToParent(node);
                    node.unschedule(this);
                }
            }

        });

    }

    /**
     * Creates the interaction animation for the given facing.
     *
     * @return The animation to play.
     */
    public CCAnimation createInteractionAnimation(Direction interactionFacing) {
        CCAnimation animation = new CCAnimation("interaction animation()",
                0.09f, (CCTexture2D[]) null);
        addFrames(animation, avatarData.getActionImages(interactionFacing));
        return animation;
    }

    /**
     * Gets the sprite that is animated.
     *
     * @return pointer to CCSprite
     */
    @Override
    public CCSprite getSprite() {
        Direction facing = avatarModel().nextFacing();
        // Besides returning the sprite, every call sets the horizontal flip from the model's next
        // facing: south and west are mirrored, other directions are not.
        avatarSprite.flipX_ = facing == Direction.south || facing == Direction.west;
        return avatarSprite;
    }

    /**
     * Updates the animation of the avatar.
     */
    public void updateAnimation() {
        if (avatarModel().isTransforming()) {
            playInteraction();
        } else {
            playWalk();
        }
    }

    public void stopWalk() {
        if (walkAction != null) {
            getSprite().stopAction(walkAction);
        }
    }

    /**
     * Stop all animations
     */
    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActions(getSprite());
    }

    @Override
    public int getZOrder() {
        GridPoint position = avatarModel().getPosition();
        return zOrderFor(1, 1, position.x, position.y);
    }

    public String getAvatarName() {
        return avatarData.getImage(avatarModel().getFacing());
    }

    public AvatarAi avatarModel() {
        return castAvatarModel();
    }

    public AvatarAi castAvatarModel() {
        return (AvatarAi) super.getHost();
    }

    public void refreshSprite() {
        resetZOrder(getSprite());
    }

    @Override
    public GridObject getHost() {
        return castAvatarModel();
    }

    /**
     * Sets up the avatar sprite, falling back to a spinner when no sprite
     * sheet is available.
     */
    private void loadSprite() {
        loadSpriteSheet();
        if (spriteSheet == null) {
            avatarSprite = ImageLoader.getInstance().createSprite(
                    "UIElements/spinner.png");
        } else {
            // Atlas frames are keyed by file name only, hence baseName on the facing image path.
            avatarSprite = spriteSheet.createSprite(baseName(getAvatarName()));
        }
        avatarSprite.setNameTag(NodeTag.AVATAR.name() + " for "
                + avatarData.getName());
        avatarSprite.setAnchorPoint(0.5f, 0.0f);
        avatarSprite.setTag(NodeTag.AVATAR.ordinal());
    }

    private void loadSpriteSheet() {
        // The null check is repeated under this object's lock so that concurrent first calls
        // resolve the plist and png pair once. A null result leaves the field null, and the next
        // call tries again.
        if (spriteSheet == null) {
            synchronized (this) {
                if (spriteSheet == null) {
                    spriteSheet = ImageLoader.getInstance().resolvePair(
                            resolveAssetPath(".plist"),
                            resolveAssetPath(".png"));
                }
            }
        }
    }

    private void playInteraction() {
        CCAnimation animation = createInteractionAnimation(avatarModel().findFreeFacing());
        // The walk loop is stopped and lastFacing cleared, so the next playWalk restarts walking
        // whatever the facing is.
        stopWalk();
        lastFacing = null;
        /* Finally create the animation and action */
        boolean restoreState = false;
        CCAnimate animate = CCAnimate.action(animation, restoreState);
        // Playing the animation and then its reverse returns the sprite to its starting frame;
        // restoreState false keeps the last shown frame rather than restoring the original.
        CCSequence sequence = CCSequence.actions(animate, animate.reverse());

        /* And get the party started */
        getSprite().runAction(sequence);
    }

    private void playWalk() {
        // Walk frames depend only on facing, so the repeating action is rebuilt only when the
        // facing differs from lastFacing; a null lastFacing always forces a rebuild.
        if (avatarModel().getFacing() != lastFacing) {
            lastFacing = avatarModel().getFacing();
            CCAnimation animation = new CCAnimation("walk animation()", 0.09f,
                    (CCTexture2D[]) null);
            addFrames(animation, avatarData.getImages(avatarModel().getFacing()));

            // Finally create the animation and action
            stopWalk();
            this.walkAction = CCRepeatForever.action(CCAnimate.action(
                    animation, false));
            /* And get the party started */
            getSprite().runAction(walkAction);
        }
        // Z-order and a one-second move to the facing cell's screen point are applied on every
        // call, so each update advances the avatar one cell.
        resetZOrder(getSprite());
        GridPoint destination = avatarModel().getFacingCell();
        CCMoveTo moveAction = CCMoveTo.action(1.0f,
                destination.toScreenPoint());
        getSprite().runAction(moveAction);
    }

}
