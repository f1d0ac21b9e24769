/*
 * Secondary popup menu of tools and settings: once the activity is ready it places button sprites
 * in numbered slots and attaches click actions, with the invite and check-in buttons added only
 * when their feature toggles are on. Sell and move switch the game layer's mode, close this menu
 * and then call onActionDone; about and check-in post tasks; settings opens a dialog bound to the
 * shared profile flags.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.game.ObservableFlags;
import com.vallalix.android.tapzoo.tools.GameLayerRef;

import org.cocos2d.nodes.CCSprite;

public class OtherMenu extends PopupLayer {

    CCSprite emailInviteButton;
    CCSprite sellButton;
    GameLayerRef modeController;
    /**
     * Runs after a sell or move tool is chosen, following this menu's own close task.
     */
    Runnable onActionDone;
    CCSprite checkinButton;
    CCSprite accountButton;
    CCSprite settingsButton;
    final ObservableFlags profile;
    CCSprite aboutButton;
    CCSprite moveButton;

    public OtherMenu(ZooActivity activity, GameLayerRef modeController,
            Runnable onActionDone, ObservableFlags profile) {
        super(activity, "MenuItem/menu_other_center_2x.png");
        this.modeController = modeController;
        this.onActionDone = onActionDone;
        this.profile = profile;
    }

    final void showInviteDialog() {
        new InviteFriendIntent(activity)
                .shareInvite();
    }

    @Override
    protected void onActivityReady(Context context) {
        if (FeatureToggle.EmailInvite.enabled) {
            // Shares slot 8 with accountButton below; the account sprite is created hidden, so
            // only the invite button can show there.
            emailInviteButton = createSpriteAtSlot("MenuItem/email_invite_0.png", 8);
            touchHandler.addHandler(emailInviteButton,
                    new OtherMenuInviteRunnable(this));
        }
        if (FeatureToggle.HEYZAP.enabled) {
            checkinButton = createSpriteAtSlot("MenuItem/checkin_btn_0.png", 6);
            touchHandler.addHandler(checkinButton, new CheckinClickHandler(this));
        }

        accountButton = createSpriteAtSlot("MenuItem/btnaccount_0.png", 8);
        // Hidden, and given no touch handler here.
        accountButton.setVisible(false);

        aboutButton = createSpriteAtSlot("MenuItem/about.png", 5);

        moveButton = createSpriteAtSlot("MenuItem/movetool_0.png", 1);

        settingsButton = createSpriteAtSlot("MenuItem/settings.png", 4);
        sellButton = createSpriteAtSlot("MenuItem/sell_0.png", 2);

        touchHandler.addHandler(sellButton, new SellClickHandler(this));

        touchHandler.addHandler(moveButton, new MoveClickHandler(this));

        touchHandler.addHandler(aboutButton, new AboutClickHandler(this));

        touchHandler.addHandler(settingsButton, new SettingsDialogCreator(this, activity));
    }

    public void setDismissClickListener(Runnable task) {
        touchHandler.addHandler(background, task);
    }

    @Override
    protected int getTouchPriority() {
        // Differs from MainMenu's -1, so the two popups register at distinct touch priorities.
        return -2;
    }
}
