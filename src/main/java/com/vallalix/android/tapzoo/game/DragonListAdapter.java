/*
 * List adapter for choosing a dragon for a battle. The constructor filters the candidates with
 * DragonFilter, has the superclass sort them with BreedComparator, loads recovery start times from
 * CooldownManager and wraps each already chosen slot dragon as a BattleDragon. The superclass
 * renders the rows, with availability, status and recovery text supplied by the overrides here.
 * Tapping an unavailable row opens a purchase dialog, the animal's context menu or the training
 * screen, depending on ownership and status.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.AnimalContextMenu;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.AnimalPurchaseDialog;
import com.vallalix.android.tapzoo.dialog.ItemListAdapter2;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.dialog.TrainingScreen;
import com.vallalix.android.tapzoo.util.TimeFormatter;
import com.vallalix.android.tapzoo.scene.CooldownManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DragonListAdapter extends ItemListAdapter2 {
	final private BattleProgress2 gameState;
	private final List<BattleDragon> crossbreedSlots;
	private Dialog dialog;
	/**
	 * Maps dragon names to the start time of their recovery; getRecoveryText treats a missing name
	 * as not recovering.
	 */
	HashMap<String, Long> recoveryStarts = null;

	public DragonListAdapter(List<AnimalType> dragons, LayoutInflater inflater, ZooActivity zooActivity, PlayerData currentPlayerState, GameGrid grid,
			AnimalType[] slots, BattleProgress2 currentBattleProgress, Dialog dialog) {
		super(filterCandidates(dragons, zooActivity, currentPlayerState, grid, slots, currentBattleProgress),
				inflater, currentPlayerState, grid, makeComparator(grid, currentBattleProgress));
		this.recoveryStarts = CooldownManager.getInstance().load();
		this.gameState = currentBattleProgress;
		this.dialog = dialog;
		this.crossbreedSlots = new ArrayList<BattleDragon>();
		// Null slots are skipped; each filled slot becomes a BattleDragon built from that dragon's
		// cage and is passed to the battle requirement checks as the current selection.
		for (AnimalType dragon : slots) {
			if (dragon != null) {
				AnimalCage cage = grid.findBuilding(dragon);
				crossbreedSlots.add(new BattleDragon(cage));
			}
		}
	}

	private static Comparator<AnimalType> makeComparator(GameGrid grid,
			BattleProgress2 currentBattleProgress) {
		return new BreedComparator(grid, currentBattleProgress);
	}

	private static List<AnimalType> filterCandidates(List<AnimalType> dragons, ZooActivity zooActivity, PlayerData currentPlayerState, GameGrid grid, 
			AnimalType[] excluded, BattleProgress2 currentBattleProgress) {
		return Lists.newArrayList(Collections2.filter(dragons, new DragonFilter(excluded, grid, zooActivity, currentPlayerState, currentBattleProgress)));
	}

	/**
	 * Selectable only when the dragon has a cage that is not harvested and, during a battle, the
	 * requirements allow it alongside crossbreedSlots.
	 */
	protected boolean isSelectable(AnimalType item) {
		AnimalCage tile = rules.findBuilding(item);
		if ((tile == null) || tile.isHarvested()) {
			return false;
		}
		if (gameState != null) {
			BattleDragon dragon = new BattleDragon(tile);
			if (!gameState.getBattle().getRequirements().isAllowed(dragon, crossbreedSlots, 0)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Fixed text for unowned and harvested dragons; otherwise the text comes from the battle
	 * requirements, and onUnavailableItemClick checks its prefix.
	 */
	protected
	String getStatusText(AnimalType item) {
		String status = null;
		AnimalCage tile = rules.findBuilding(item);
		if (tile == null) {
			status = "Currently unowned.  Tap to go to dragons menu";
		} else if (tile.isHarvested()) {
			status = "Tap to finish hatching now";
		} else {
			BattleDragon dragon = new BattleDragon(tile);
			status = gameState.getBattle().getRequirements().getFailureReason(dragon, crossbreedSlots, 0);
		}
		return status;
	}

	/**
	 * Binds no price; getItemView also hides the currency and amount views.
	 */
	@Override protected
	void bindPrice(final AbstractAnimal item, View row) {
	}

	@Override
	public View getItemView(AnimalType item, View convertView, ViewGroup parent) {
		convertView = super.getItemView(item, convertView, parent);
		// These icons are hidden on every bind, and recommended_icon is shown for dragons listed
		// as enemies of the current battle.
		convertView.findViewById(R.id.crossbreedable_icon).setVisibility(View.GONE);
		convertView.findViewById(R.id.limited_time_offer_icon).setVisibility(View.GONE);
		if (gameState != null) {
			if (gameState.getBattle().getEnemies().contains(item)) {
				convertView.findViewById(R.id.recommended_icon).setVisibility(View.VISIBLE);
			}
		}
		convertView.findViewById(R.id.currency).setVisibility(View.GONE);
		convertView.findViewById(R.id.amount).setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public void onUnavailableItemClick(ZooActivity activity, final AbstractAnimal type, Runnable onStatusChanged) {
		final AnimalType item = (AnimalType) type;
		GameGrid grid = activity.getGameGrid();
		AnimalCage tile = grid.findBuilding(item);
		// No cage: offer to buy the dragon, passing the current battle or null when none is in
		// progress.
		if ((tile == null)) {
			new AnimalPurchaseDialog(activity, onStatusChanged, item, gameState == null ? null :
					gameState.getBattle()).show();
		} else {
			if (tile.isHarvested()) {
				// The same runnable serves both context menu callbacks; it runs onStatusChanged
				// and then refreshes the zoo view.
				Runnable postAction = new PostActionRunnable(this, onStatusChanged, activity);
				AnimalContextMenu.showAnimal(activity, tile, postAction, postAction);
			} else {
				String status = getStatusText(item);
				// Only a level failure the dragon can still overcome, with the battle's required
				// level not above its adult level, closes this dialog and opens the training
				// screen; other statuses do nothing here.
				if ((status != null) && status.startsWith("Level must be") && 
						(gameState.getBattle().getRequirements().getRequiredLevel() <= item.getAdultLevel())) {
					dialog.dismiss();
					new TrainingScreen(activity, PurchasableListDialog2.noOpRunnable).show();
				}
			}
		}
	}

	/**
	 * Recovery lasts collectCount minutes from the stored start. With collectCount 10 the duration
	 * is 600,000 ms, and 150,000 ms remaining with a harvest limit of 8 costs ceil(8 × 150,000 /
	 * 600,000) = 2 stars. Once no time remains the text is empty.
	 */
	protected String getRecoveryText(AnimalType dragon) {
		Long startTime = recoveryStarts.get(dragon.getName());
		if (startTime == null) return "";
		long duration = dragon.getCollectCount() * 60 * 1000;
		long remainingTime = startTime + duration - WallClock.getInstance().getCurrentTime();
		int cost = (int) Math.ceil(1.0 * dragon.getHarvestLimit() *
				remainingTime / duration);
		if (remainingTime <= 0) {
			return "";
		} else {
			// formatClock receives whole seconds of remaining time.
			return "Recovers in " + TimeFormatter.formatClock(remainingTime / 1000) +
					". Expedite for " + Price.formatAmount(cost, CurrencyType.stars);
		}
	}

	@Override
	protected String getHarvestText(AnimalType type) {
		return type.getDescription();
	}

	@Override
	protected String getExperienceText(AbstractAnimal item) {
		return getRecoveryText((AnimalType)item);
	}

	/**
	 * This AnimalType overload feeds isHighlighted through the arrow controller's target filter;
	 * the AbstractAnimal overload below decides availability through isSelectable instead.
	 */
	protected boolean isAvailable(AnimalType dragon) {
		return ArrowController.getInstance().getTargetFilter().shouldTargetAnimalForBattleSelect2(dragon);
	}

	@Override
	protected boolean isHighlighted(AbstractAnimal item) {
		return isAvailable((AnimalType) item);
	}

	@Override
	protected boolean isAvailable(AbstractAnimal item) {
		return isSelectable((AnimalType) item);
	}

	@Override
	protected String getStatusText(AbstractAnimal item) {
		return getStatusText((AnimalType) item);
	}

}
