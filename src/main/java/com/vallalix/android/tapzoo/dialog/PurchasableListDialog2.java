/*
 * Abstract full-screen dialog that lists purchasable items through an adapter and click listener
 * supplied by a subclass. onCreate builds the title bar, back button and list, and wraps the item
 * listener in an availability check. onStart sets a new adapter and scrolls to the preselected
 * item. finishAndNotify closes the dialog, runs the caller's dismiss callbacks and refreshes the
 * zoo view.
 */
package com.vallalix.android.tapzoo.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GrowableObjectType;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;

import java.util.ArrayList;
import java.util.List;

public abstract class PurchasableListDialog2<T extends AbstractAnimal> extends RecyclableDialog {
	/**
	 * Filled by copying from the constructor's list, so later changes to the caller's list are not
	 * seen; null entries are allowed and skipped.
	 */
	private final List<Runnable> dismissCallbacks = new ArrayList<Runnable>();
	protected ZooActivity activity;
	protected PlayerData player;
	protected final GameGrid rules;
	private T selectedItem;
	protected ListView listView;
	protected TimedBoost purchaseSession;
	protected BillingService iapManager;

	public PurchasableListDialog2(ZooActivity zooActivity,
			PlayerData playerData, GameGrid rules, TimedBoost boost,
			BillingService iapManager, List<Runnable> onDismiss,
			T selectedType) {
		super(zooActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		activity = zooActivity;
		player = playerData;
		this.rules = rules;
		this.purchaseSession = boost;
		this.iapManager = iapManager;
		// onDismiss must not be null, since addAll throws on a null collection.
		dismissCallbacks.addAll(onDismiss);
		selectedItem = selectedType;
	}

	public PurchasableListDialog2(ZooActivity zooActivity,
			PlayerData playerData, GameGrid rules, TimedBoost boost,
			BillingService iapManager, List<Runnable> onDismiss,
			GrowableObjectType selectedType) {
		super(zooActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		activity = zooActivity;
		player = playerData;
		this.rules = rules;
		this.purchaseSession = boost;
		this.iapManager = iapManager;
		dismissCallbacks.addAll(onDismiss);
		// Unchecked cast to T; selectedItem is private and is read only in onStart, where only
		// getName is called on it.
		this.selectedItem = (T) selectedType;
	}
	
	protected AdapterView.OnItemClickListener wrapItemClickListener(
			AdapterView.OnItemClickListener listener) {
		return new ItemClickWrapper(this, listener);
	}

	public BillingService getIapManager() {
		return iapManager;
	}

	/**
	 * One shared instance serves every dialog and LandPurchaseAction as the do-nothing callback.
	 */
	public final static Runnable noOpRunnable = new NoOpRunnable();

	// The next 5 methods present the differences between dialogs, and can be overridden in subclasses
	protected Runnable getNoOpAction() {
		return noOpRunnable;
	}

	protected abstract int getTitleBarResId();

	protected abstract PurchasableItemAdapter2 createAdapter();

	protected void finishAndNotify() {
		// Dismissal comes first, so the callbacks run after the dialog closes and before the zoo
		// view refreshes.
		dismiss();
		for (Runnable action : dismissCallbacks) {
			if (action != null) {
				action.run();
			}
		}
		activity.getZooView().refresh();
	}

	protected abstract AdapterView.OnItemClickListener getItemClickListener();

	protected int getLayoutId() {
		return R.layout.purchasable_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		// set up title bar
		ImageView titleView = (ImageView) findViewById(R.id.purchasable_list_title_bar);
		titleView.setImageResource(getTitleBarResId());

		// set up list
		listView = (ListView) findViewById(R.id.purchasable_list_view);

		// set up back button
		View backButton = findViewById(R.id.purchasable_list_back_button);
		// With back buttons turned off, the button is INVISIBLE but keeps its layout space.
		if (FeatureToggle.BackButtons.enabled) {
			backButton.setOnClickListener(new BackButtonListener2(this));
		} else {
			backButton.setVisibility(View.INVISIBLE);
		}

		// set up item click listener
		AdapterView.OnItemClickListener listener = getItemClickListener();
		// Every item click passes through ItemClickWrapper before it reaches the subclass
		// listener.
		listView.setOnItemClickListener(wrapItemClickListener(listener));
	}

	@Override
	public void onStart() {
		super.onStart();

		// createAdapter runs on every start, so each showing gets a new adapter.
		listView.setAdapter(createAdapter());
		int size = listView.getCount();
		if (selectedItem != null) {
			// The loop does not stop at a match, so when names repeat the last enabled match is
			// scrolled to the top; disabled rows are skipped.
			for (int i = 0; i < size; i++) {
				if (listView.getAdapter().isEnabled(i)) {
					AbstractAnimal other = (AbstractAnimal) listView
							.getAdapter().getItem(i);
					if (selectedItem.getName().equals(other.getName())) {
						listView.setSelectionFromTop(i, 0);
					}
				}
			}
		}
	}

	public void showItemDetail(T item) {
		BaseAlertDialog.create(activity, item, player, purchaseSession,
				iapManager).show();
	}
}
