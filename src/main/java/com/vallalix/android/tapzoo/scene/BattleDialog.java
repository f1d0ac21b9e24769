/*
 * Battlebook screen for one BattlebookSet. buildContent registers a swallowing touch delegate,
 * adds scroll and back handling, and builds a DragonBookPanel whose events return through
 * BattleActionListener; onRemoved unregisters the delegate. startBattle opens the battle screen
 * via BattleTask, and restartPending decides whether onHidden clears the selection or dismisses.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.dialog.ViewFactory;
import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.game.BattlebookSet;
import com.vallalix.android.tapzoo.touch.ClampedScrollListener;
import com.vallalix.android.tapzoo.touch.TouchDispatcher;

import org.cocos2d.events.CCTouchDispatcher;

public class BattleDialog extends BaseScreen {
	BattlebookSet battleInfo;
	DragonBookPanel battleLayer;
	private Runnable onComplete;
	final Runnable onDismiss;
	private TouchDispatcher touchHandler;
	/**
	 * Set by BattleActionListener.onSlotRemoved, then read and reset by the next onHidden.
	 */
	boolean restartPending = false;

	public BattleDialog(ZooActivity a, BattlebookSet set, Runnable onComplete, Runnable onDismiss) {
		super(a);
		this.battleInfo = set;
		this.onComplete = onComplete;
		this.onDismiss = onDismiss;
		touchHandler = new TouchDispatcher(this);
		touchHandler.setEnabled(false);
	}

	final void startBattle(BattleProgress2 progress) {
		ViewFactory factory = new BattleTask(this, activity, progress);
		// Unplayable progress opens the battle only in debug builds, behind a cheat prompt that
		// wraps the same factory; otherwise nothing happens.
		if (progress.isPlayable()) {
			factory.run();
		} else if (ZooConfig.DEBUG) {
			new CheatStartDialogTask(this, activity, factory).run();
		}
	}

	/**
	 * Returns a new DismissThenRunnable on each call; BattleTask hands it to the battle screen as
	 * its completion callback.
	 */
	final Runnable getCompletionCallback() {
		return new DismissThenRunnable(this, onComplete);
	}

	@Override
	public void onTick(long millis) {
		// Only sets with an expiry refresh the panel's warning text, once per tick.
		if (battleInfo.hasExpiry()) {
			battleLayer.setWarningText(battleInfo.getStatusText());
		}
	}

	@Override
	public void buildContent() {
		// Registered with priority -7 and swallowing touches, and removed again in onRemoved.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(touchHandler, -7, true);
		touchHandler.addDragHandler(new ClampedScrollListener(new ScrollTouchHandler2(this)));
		battleLayer = new DragonBookPanel(screenSize, battleInfo, activity.getGameGrid());
		if (FeatureToggle.BackButtons.enabled) {
			touchHandler.addCallbackTarget(battleLayer.getBackButton(), new DismissRunnable(this));
		}
		battleLayer.attachTo(this);
		battleLayer.setListener(new BattleActionListener(this));
		battleLayer.addRenderables(touchHandler);
	}

	@Override
	public void onRemoved() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(touchHandler);
	}

	@Override
	public void onHidden() {
		if (restartPending) {
			restartPending = false;
			battleLayer.selectEntry(null);
		} else {
			dismiss();
		}
	}

}
