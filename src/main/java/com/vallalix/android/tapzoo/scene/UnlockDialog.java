package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.BattlebookSet;
import com.vallalix.android.tapzoo.touch.ClampedScrollListener;
import com.vallalix.android.tapzoo.touch.TouchDispatcher;
import com.vallalix.android.tapzoo.touch.TouchTarget;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;

/**
 * Screen listing the Battlebook entries, filtered by active, completed or
 * locked.
 *
 * @see DetailDialog
 */
public class UnlockDialog extends BaseScreen {

    /** Container for the things we actually scroll */
    BattlebookLayer model;

    /**
     * Active entry whose status text is refreshed on every tick, or null.
     */
    BattlebookSet selectedItem;

    /** Touch dispatcher for this screen. */
    private TouchDispatcher touchHandler;

    /** TouchTargets for the scroll element. */
    private List<TouchTarget> items = new ArrayList<TouchTarget>();

    /** Click handler for the Active button. */
    private final Runnable activeRefresher = new ActiveRefreshTask(this);

    /** Click handler for the Complete button. */
    private final Runnable completedRefresher = new CompletedRefreshTask(this);

    /** Click handler for the Locked button. */
    private final Runnable lockedRefresher = new LockedRefreshTask(this);

    /**
     * Construct a new UnlockDialog for the given activity.
     *
     * @param activity  Ambient activity,
     */
    public UnlockDialog(ZooActivity activity) {
        super(activity);
    }

    /**
     * Replace whatever is currently there with the new list of
     * entries.
     *
     * @param filter  Current filter in effect.
     * @param entries  Entries to show.
     */
    final void refreshList(final BookFilter filter,
                           final List<BattlebookSet> entries) {
        // A null result means the layer built no new targets, so the current touch targets are
        // kept.
        final List<TouchTarget> remade = model.populate(filter, entries);
        if (remade != null) {
            // swap the old touch targets for the new ones
            for (TouchTarget oldie : items) { touchHandler.removeTarget(oldie); }
            items.clear();
            items.addAll(remade);
            for (TouchTarget fresh : remade) {
                touchHandler.addTarget(fresh);
            }
        }
    }

    /**
     * Show the unlock prompt.
     *
     * @param choices  Associated top-level item, the Battlebook being
     *                 unlocked.
     */
    final void showUnlockPrompt(BattlebookSet choices) {
        // Alert popups need the UI thread, so the prompt is posted there instead of being shown
        // from the calling thread.
        activity.runOnUiThread(new UnlockConfirmTask(this, choices));
    }

    /**
     * Transition to for the detail dialog for the given item
     *
     * @param choices  Top-level item to drill down into.
     */
    final void openDetail(final BattlebookSet choices) {
        DetailDialog creator = new DetailDialog(this, activity, choices);
        creator.run();
    }

    /**
     * Answer the action to run when leaving the Battlebook dialog.
     */
    final Runnable dismissAction() {
        return new ExitToMenuTask(this);
    }

    /**
     * Finish the configuration of the main model's custom buttons.
     */
    private void bindButtons() {
        if (FeatureToggle.BackButtons.enabled) {
            touchHandler.addCallbackTarget(model.getBackButton(),
                                           new DismissTask(this));
        }
        touchHandler.addCallbackTarget(model.getActiveButton(),
                                       activeRefresher);
        touchHandler.addCallbackTarget(model.getCompletedButton(),
                                       completedRefresher);
        touchHandler.addCallbackTarget(model.getLockedButton(),
                                       lockedRefresher);
    }

    /** Refresh the selected entry's status text on every tick. */
    @Override
    public void onTick(final long elaspedTimeMs) {
        if (selectedItem != null) {
            model.setTopEntryLabel(selectedItem.getStatusText());
        }
    }

    /**
     * Set up the touch handling, the scrolling layer and its buttons, and
     * show the active entries.
     */
    @Override
    public void buildContent() {
        touchHandler = new TouchDispatcher(this);
        // Touch handling starts disabled while the content is still being built.
        touchHandler.setEnabled(false);
        CCTouchDispatcher dispatcher = CCTouchDispatcher.sharedDispatcher();
        // Priority -6, swallowing touches, so this screen sees taps before lower-priority
        // delegates.
        dispatcher.addTargetedDelegate(touchHandler, -6, true);
        touchHandler.addDragHandler(
                new ClampedScrollListener(new ScrollTouchHandler(this)));

        model = new BattlebookLayer(screenSize);
        model.setListener(new UnlockTapListener(this));
        bindButtons();
        // Active is the default filter; buttons must be bound first, and this also picks
        // selectedItem for tick updates.
        activeRefresher.run();
        model.attachTo(this);
    }

    @Override
    public void onRemoved() {
        // Removes the delegate registered in buildContent once the screen is shown.
        CCTouchDispatcher.sharedDispatcher().removeDelegate(touchHandler);
    }

    @Override
    public void onHidden() {
        // Hiding the screen always dismisses it, so it is not resumed later.
        dismiss();
    }

}
