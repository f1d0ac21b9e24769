package com.vallalix.android.tapzoo.dialog;

import android.widget.AdapterView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.MixListAdapter;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.scene.ZooScene;

/**
 * Picks a parent for one crossbreeding slot. A pick goes to the slot handler and closes the
 * picker. An unavailable row leads to the dragon shop; buying there leaves the mixing flow
 * through onLeave.
 */
public class AnimalSelectDialog extends AnimalGridDialog<AnimalType> {
	private final AchievementManager achievements;
	final SlotClickHandler slotHandler;

	public AnimalSelectDialog(ZooActivity activity, PlayerData player, TimedBoost boost,
			AchievementManager achievements, BillingService iapManager, ZooScene scene,
			SlotClickHandler slotHandler, Runnable onLeave) {
		super(activity, player, boost, iapManager, scene, onLeave, null);
		this.achievements = achievements;
		this.slotHandler = slotHandler;
	}

	@Override
	protected int getTitleBarResId() {
		return R.drawable.animals;
	}

	/**
	 * The list holds the partners of the slot handler's animal, or every mixable dragon when it
	 * has none.
	 */
	@Override
	protected PurchasableItemAdapter2 createAdapter() {
		// slotHandler.getAnimal() is the animal already chosen for the pairing. The adapter
		// narrows the list to its partners.
		return new MixListAdapter(dragonList, getLayoutInflater(), player, rules, achievements,
				new ItemComparator<AnimalType>(player), slotHandler.getAnimal());
	}

	@Override
	protected Runnable getNoOpAction() {
		// The no-op action closes through finishAndNotify, while a pick closes with a plain
		// dismiss().
		return this::finishAndNotify;
	}

	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {
		return (parent, view, position, id) -> {
			// The row is cast to AnimalType, so the adapter must hold only AnimalType rows. The
			// slot gets the animal before the picker closes.
			slotHandler.setAnimal((AnimalType) parent.getItemAtPosition(position));
			dismiss();
		};
	}
}
