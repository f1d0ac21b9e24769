/*
 * Full-screen dialog that shows one mixing slot of the player's slot manager at a time, chosen by
 * slotIndex, and lets the player pick two parents, pay to start a timed mix, pay to finish it
 * early, unlock a locked slot, or place a finished child in the park. Clicks go to small
 * package-level listener and runnable classes. These call back into the dialog's package-visible
 * methods, which change the player's slot state and then call refresh to redraw everything from
 * the selected slot's state. Moving to another slot opens a new dialog for that index and
 * dismisses this one. The egg countdown is a listener on the shared WallClock that must be removed
 * on stop and before a new timer is started.
 */
package com.vallalix.android.tapzoo.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.BreedingSlot;
import com.vallalix.android.tapzoo.game.CooldownTimer;
import com.vallalix.android.tapzoo.game.CrossbreedingCombination;
import com.vallalix.android.tapzoo.game.CrossbreedingSlotCosts;
import com.vallalix.android.tapzoo.game.CrossbreedingTable;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.TickerBase;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.scene.ZooScene;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.List;

import org.cocos2d.opengl.GLResourceHelper;

public class CrossbreedingDialog extends RecyclableDialog {
	/**
	 * Used for game-grid lookups, alert builders and the IAP service.
	 */
	final ZooActivity activity;

	final PlayerData player;

	/**
	 * Passed to the alerts that offer currency when the player can't afford a price.
	 */
	TimedBoost parkState;

	/**
	 * Countdown listener currently registered with WallClock, or null before the first timer
	 * starts; startEggTimer replaces it, and onExpediteFinished and onStop unregister it.
	 */
	private TickerBase eggTimerTask;

	final BillingService purchaser;

	final ZooScene gameHost;

	/**
	 * Handed to the placement flow when a finished animal is placed, and carried over to the
	 * dialog opened by navigateToSlot.
	 */
	final Runnable onFinished;

	/**
	 * Index of the shown slot in the slot manager; the nav arrows keep it within 0 to size-1.
	 */
	int slotIndex;

	/**
	 * A null parent means it is not chosen yet. setFirstAnimal clears secondAnimal, so the right
	 * parent is always picked after the left one.
	 */
	AnimalType firstAnimal;
	AnimalType secondAnimal;

	public CrossbreedingDialog(final ZooActivity activity,
	        final PlayerData player, TimedBoost state,
	        final BillingService purchaser, final ZooScene game,
	        int slotIndex, Runnable onFinished) {
		super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.player = player;
		this.parkState = state;
		this.purchaser = purchaser;
		this.gameHost = game;
		this.onFinished = onFinished;

		// The layout is set in the constructor rather than in onCreate, so the missing-animal
		// constructor can look up views and refresh before the dialog is shown.
		setContentView(R.layout.crossbreeding_dialog);

		this.slotIndex = slotIndex;
	}

	/**
	 * Opens on the first slot.
	 */
	public CrossbreedingDialog(final ZooActivity activity,
	        final PlayerData player, TimedBoost state,
	        final BillingService purchaser, final ZooScene game,
	        Runnable onFinished) {
		this(activity, player, state, purchaser, game, 0, onFinished);
	}

	/**
	 * Takes the player, sale state, IAP service and zoo view from the activity.
	 */
	public CrossbreedingDialog(ZooActivity activity, Runnable onFinished) {
		this(activity, activity.getPlayer(), activity.getCurrencySale(),
		        activity.getIapService(), activity.getZooView(), onFinished);
	}

	/**
	 * Opens the dialog aimed at producing missingAnimal. It first jumps to a slot whose expired
	 * timer already holds that animal. Otherwise it picks the first unlocked empty slot,
	 * preselects the parents the player owns and shows a prompt. If no slot qualifies, it falls
	 * back to slot 0 with a no-open-slot message.
	 */
	public CrossbreedingDialog(final ZooActivity activity,
	        Runnable onFinished, AnimalType missingAnimal) {
		this(activity, onFinished);
		// if missing animal is MIXING, go right to the MIXING slot.
		int i = 0;
		for (BreedingSlot slot : getMixingSlots().getSlots()) {
			if (slot.getOccupant() != null && slot.getOccupant().getAnimal() == missingAnimal) {
				if (slot.getOccupant().isExpired()) {
					slotIndex = i;
					refresh();
					return;
				}
			}
			i++;
		}

		// The owned flags have two entries and parents[1] is read below, so the parent list is
		// expected to hold two types.
		AnimalType[] parents = missingAnimal.getParentTypes();
		boolean[] available = new boolean[2];
		int n = 0;
		int numAvailable = 0;
		for (AnimalType parent : parents) {
			if (activity.getGameGrid().findBuilding(parent) != null) {
				numAvailable++;
				available[n] = true;
			} else {
				available[n] = false;
			}
			n++;
		}
		int j = 0;
		for (BreedingSlot slot : getMixingSlots().getSlots()) {
			// slotIndex is set before the checks, so the refresh calls inside setFirstAnimal and
			// setSecondAnimal draw the slot being filled.
			slotIndex = j;
			if (!slot.hasOccupant() && !slot.isLocked()) {
				if (numAvailable == 2) {
					// auto proceed as easily as possible
					setFirstAnimal(parents[0]);
					showRightSelection();
					setSecondAnimal(parents[1]);
					new RequiredDragonsDialogFactory(this, activity,
							missingAnimal).run();
				} else {
					// Example: with parents A and B and only B owned, available is {false, true}
					// and numAvailable is 1. B becomes the left animal, and the message reports
					// that A is missing. If neither parent is owned, nothing is preselected.
					if (available[0]) {
						setFirstAnimal(parents[0]);
						showRightSelection();
					} else if (available[1]) {
						setFirstAnimal(parents[1]);
						showRightSelection();
					}
					new MixMissingDialogFactory(this, activity, available,
							parents, missingAnimal).run();
				}
				return;
			}
			j++;
		}
		// Every slot is locked or occupied, so the dialog shows the first slot.
		slotIndex = 0;
		refresh();
		new NoOpenSlotDialogFactory(this, activity).run();
	}

	final void setSecondAnimal(AnimalType animal) {
		secondAnimal = animal;
		refresh();
	}

	private void bindClick(View view, SlotClickHandler onClick) {
		view.setOnClickListener(new SelectAnimalClickListener(this, onClick));
	}

    /**
     * The right image shows the tap-to-select prompt, and only the left parent's element icon is
     * visible.
     */
    private void showFirstAnimalOnly(ImageView firstView,
            ImageView secondView) {
	    showAnimalImage(firstView, firstAnimal);
		secondView.setImageResource(R.drawable.tap_to_select_2x);
		showElementIcons(true, firstAnimal.getCollectables());
		showElementIcons(false, null);
    }

    /**
     * Reached only when both parents are set. For an occupied slot, the child's sprite is revealed
     * if its timer has expired or the player already has a cage for it; otherwise a question mark
     * is shown. Tapping the egg then expedites or places the child. For an empty slot, both
     * parents and the mix button are shown.
     */
    private void updateSlots(ImageView leftImage, ImageView rightImage, View mixButton,
            ImageView eggImage) {
	    if (getSelectedSlot().hasOccupant()) {
	    	CooldownTimer slot = getSelectedSlot().getOccupant();
	    	if (slot.isExpired() || activity.getGameGrid().findBuilding(slot.getAnimal()) != null) {
	    		eggImage.setBackgroundColor(0xff5a3200);
	    		loadImage(eggImage,
	    				getSelectedSlot().getOccupant().getAnimal()
	    				.getSpriteForLevel(1, true));
	    		ImageView elementImage = (ImageView)findViewById(R.id.element);
	    		ElementType type = getSelectedSlot().getOccupant().getAnimal().getFirstCollectable();
	    		String elementPath;
	    		if (type == null) {
	    			elementPath = "Battle/Elements/element_none.png";
	    		} else {
	    			elementPath = type.getImagePath();
	    		}
				// The element icon is only loaded when the child has a first collectable.
				if (type != null) {
	    			elementImage.setVisibility(View.VISIBLE);
					loadImage(elementImage, elementPath);
				}
	    	} else {
	    		eggImage.setImageResource(R.drawable.question_mark_2x);
	    	}
	        eggImage.setVisibility(View.VISIBLE);
	        mixButton.setVisibility(View.GONE);
	        eggImage.setOnClickListener(new ExpediteClickListener(this));

	        findViewById(R.id.crossbreed_place_in_zoo).setOnClickListener(new PlaceInZooClickListener(this));

	        // These are set to GONE after refresh has made them visible, so an occupied slot hides
	        // the selection boxes.
	        findViewById(R.id.crossbreeding_animal_selection_box_1).setVisibility(View.GONE);
	        findViewById(R.id.crossbreeding_animal_selection_box_2).setVisibility(View.GONE);

	        showElementIcons(true, null);
	        showElementIcons(false, null);
	    } else {
		    showAnimalImage(leftImage, firstAnimal);
		    showAnimalImage(rightImage, secondAnimal);
	        eggImage.setVisibility(View.GONE);
	        mixButton.setVisibility(View.VISIBLE);
	        showElementIcons(true, firstAnimal.getCollectables());
	        showElementIcons(false, secondAnimal.getCollectables());
	    }
    }

    /**
     * The sprite level is the number of animals in the player's cage of that type, or 1 with no
     * cage. For example, a cage with 3 animals gives the level-3 sprite.
     */
    private void showAnimalImage(ImageView imageView, AnimalType animalToPurchase) {
	    AnimalCage cage = activity.getGameGrid().findBuilding(animalToPurchase);
		int level = cage == null ? 1 : cage.getAnimalCount();
		loadImage(imageView, animalToPurchase.getSpriteForLevel(level, true));
    }

    /**
     * The previous ticker is removed first so that only one ticker updates the label. advance(0)
     * draws the time at once instead of waiting for the first clock tick. The label is hidden when
     * the slot is already ready.
     */
    private void startEggTimer(final CooldownTimer pendingSlot) {
	    final TextView timerText = (TextView)findViewById(R.id.crossbreed_egg_timer);
	    timerText.setTextColor(Color.argb(255, 0, 0, 0));
	    WallClock.getInstance().removeListener(eggTimerTask);
	    eggTimerTask = new CooldownLabelTicker(this, timerText, pendingSlot);
	    eggTimerTask.advance(0);
	    WallClock.getInstance().addListener(eggTimerTask);
	    timerText.setVisibility(getSelectedSlot()
	            .isOccupiedReady() ? View.GONE : View.VISIBLE);
    }


    private void showUnlockDialog(Price price) {
	    String message = buildUnlockLabel(price);
		BaseAlertDialog.createForText(activity, message,
		        player, parkState, purchaser).show();
    }


    /**
     * Shows only the first collectable's icon; a null or empty list hides the icon.
     */
    private void showElementIcons(boolean first, List<ElementType> collectables) {
	    ImageView button;
		if (first) {
	        button = (ImageView)findViewById(R.id.left_animal_element_1);
		} else {
	        button = (ImageView)findViewById(R.id.right_animal_element_1);
		}
		if (collectables == null || collectables.isEmpty()) {
			button.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.VISIBLE);
	        ImageLoader.getInstance()
	                .setImage(button, collectables.get(0).getImagePath(), true);
		}
    }

    /**
     * Uses the hidden-or-display name of the child and its sell price, matching the cost charged
     * in startMixing.
     */
    private String buildMixingLabel(AnimalType animalToPurchase, PlayerData player) {
    	return PurchaseConfirmation.formatMessageFor(player, "Mixing",
    			animalToPurchase.getDisplayNameOrHidden(gameHost.getGameGrid()), animalToPurchase.getSellPrice());
    }

    private String buildUnlockLabel(Price price) {
		return PurchaseConfirmation.formatMessageFor(player,
		        "Unlocking", "mixing slot", price);
    }

	/**
	 * The right image is cleared instead of showing the prompt, since the right parent can only be
	 * picked after the left one.
	 */
	private void clearSlotImages(ImageView leftImage,
            ImageView rightImage) {
	    leftImage.setImageResource(R.drawable.tap_to_select_2x);
        rightImage.setImageDrawable(null);
        showElementIcons(true, null);
        showElementIcons(false, null);
    }


	private void loadImage(ImageView imageView, String imagePath) {
        ImageLoader.getInstance().setImage(imageView, imagePath, true);
    }

    /**
     * The amount is shown with the currency's third name form, and OK runs UnlockDoneRunnable.
     */
    private void showUnlockConfirm(Price price) {
	    String message = "Would you like to unlock this mixing slot for "
	            + price.getAmount() + " " + price.getCurrency().names.third + "?";
	    new AlertBuilder(activity).setMessage(message)
        .setOkCallback(new UnlockDoneRunnable(this)).show();
    }

	private void bindLockButton() {
		View lockButton = findViewById(R.id.crossbreeding_lock);
        lockButton.setOnClickListener(new LockClickListener(this));
    }

	/**
	 * The price comes from the slot manager's getLastSlotCost. If the player can afford it they
	 * get a confirmation; otherwise they get an alert offering currency.
	 */
	final void onUnlockClicked() {
		Price slotCost = getMixingSlots().getLastSlotCost();
        if (player.canAffordPrice(slotCost)) {
		    showUnlockConfirm(slotCost);
		} else {
			showUnlockDialog(slotCost);
		}
	}

	private void bindNavButtons() {
		findViewById(R.id.crossbreeding_nav_left).setOnClickListener(
                new PreviousSlotClickListener(this));
		findViewById(R.id.crossbreeding_nav_right).setOnClickListener(
                new NextSlotClickListener(this));
		updateNavButtons();
    }

	/**
	 * Both arrows are hidden first, then shown only where a neighbouring slot exists. For example,
	 * with 3 slots and index 2, only the left arrow is shown.
	 */
	private void updateNavButtons() {
		View rightButton = findViewById(R.id.crossbreeding_nav_right);
		View leftButton = findViewById(R.id.crossbreeding_nav_left);
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		if (slotIndex > 0) {
			leftButton.setVisibility(View.VISIBLE);
		}
		if (slotIndex < getMixingSlots().getSlots().size() - 1) {
			rightButton.setVisibility(View.VISIBLE);
		}
    }

	/**
	 * Selection boxes and lock overlay are mutually exclusive; showAnimalSelectionBoxes shows the
	 * boxes and hides the lock, and hideAnimalSelectionBoxes does the reverse.
	 */
	final void showAnimalSelectionBoxes() {
		findViewById(R.id.crossbreeding_lock).setVisibility(View.INVISIBLE);
		findViewById(R.id.crossbreeding_animal_selection_box_1).setVisibility(View.VISIBLE);
		findViewById(R.id.crossbreeding_animal_selection_box_2).setVisibility(View.VISIBLE);
    }

	private void hideAnimalSelectionBoxes() {
		findViewById(R.id.crossbreeding_lock).setVisibility(View.VISIBLE);
		findViewById(R.id.crossbreeding_animal_selection_box_1).setVisibility(View.INVISIBLE);
		findViewById(R.id.crossbreeding_animal_selection_box_2).setVisibility(View.INVISIBLE);
    }


	/**
	 * The steps run in a fixed order. updateSelectionViews runs after the boxes are shown, so an
	 * occupied slot can hide them again. The timer or place button is set up first from the slot
	 * state.
	 */
	final void refresh() {
		BreedingSlot slot = getSelectedSlot();
		if (slot.isOccupiedNotReady()) {
	        startEggTimer(slot.getOccupant());
		} else if (slot.isOccupiedReady()) {
		    showPlaceInZooButton();
        }

		if (slot.isLocked()) {
	        hideAnimalSelectionBoxes();
		} else {
	        showAnimalSelectionBoxes();
		}
	    updateSelectionViews();
	    updateNavButtons();
	    updateSlotNumber();
    }

	private void showPlaceInZooButton() {
	    findViewById(R.id.crossbreed_place_in_zoo).setVisibility(View.VISIBLE);
    }

	private void updateSelectionViews() {
	    ImageView leftImage = (ImageView)findViewById(R.id.left_animal_selection_box);
		ImageView rightImage = (ImageView)findViewById(R.id.right_animal_selection_box);
		View mixButton = findViewById(R.id.tap_to_crossbreed);
		ImageView eggImage = (ImageView)findViewById(R.id.crossbreeding_egg);
		// The mix button and egg both start hidden, so at most one of them is shown again by the
		// branches below.
		mixButton.setVisibility(View.GONE);
		eggImage.setVisibility(View.GONE);

		if (isFirstAnimalMissing()) {
			clearSlotImages(leftImage, rightImage);
		} else if (isSecondAnimalMissing()) {
			showFirstAnimalOnly(leftImage, rightImage);
		} else {
	        updateSlots(leftImage, rightImage, mixButton, eggImage);
		}
    }

	final void confirmPlaceInZoo() {
		AnimalType animalToSell = getSelectedSlot().getOccupant().getAnimal();
    	String message = "Do you want to place this " + animalToSell.getName()
    	        + " in your park?";
        new AlertBuilder(activity).setMessage(message)
        .setOkCallback(new PlaceInZooConfirmRunnable(this,
                animalToSell)).show();
    }

	private boolean isSecondAnimalMissing() {
		return secondAnimal == null;
	}

	private boolean isFirstAnimalMissing() {
		return firstAnimal == null;
    }

	/**
	 * The charge and timer restart run through GLResourceHelper rather than directly on this
	 * thread.
	 */
	final void expediteMixing() {
		GLResourceHelper.sharedHelper().perform(new ExpediteGLTask(this));
	}

	/**
	 * Passes the remaining and total maturation millis to proportionalPart of the child's
	 * special-product price. For example, 15 of 60 minutes left gives proportionalPart(900000,
	 * 3600000).
	 */
	final Price getExpediteCost() {
		CooldownTimer cooldownTimer = getSelectedSlot().getOccupant();
		AnimalType child = cooldownTimer.getAnimal();
		long timeLeft = cooldownTimer.getRemainingMillis();
		long total = child.getMaturationMillis();

		Price resultPrice = child.getSpecialProduct().proportionalPart(timeLeft,
		        total);
		return resultPrice;
	}

	/**
	 * Only indexes 0 to 7 have a digit image; any other index leaves the image as it was.
	 */
	private void updateSlotNumber() {
	    final ImageView slotNumberImage = ((ImageView)findViewById(R.id.crossbreeding_slot_number));
		switch (slotIndex) {
			case 0:
				slotNumberImage.setImageResource(R.drawable.one);
				break;
			case 1:
				slotNumberImage.setImageResource(R.drawable.two);
				break;
			case 2:
				slotNumberImage.setImageResource(R.drawable.three);
				break;
			case 3:
				slotNumberImage.setImageResource(R.drawable.four);
				break;
			case 4:
				slotNumberImage.setImageResource(R.drawable.five);
				break;
			case 5:
				slotNumberImage.setImageResource(R.drawable.six);
				break;
			case 6:
				slotNumberImage.setImageResource(R.drawable.seven);
				break;
			case 7:
				slotNumberImage.setImageResource(R.drawable.eight);
				break;
		}
    }

	private void bindBackButton() {
		final View backButton = findViewById(R.id.crossbreeding_back_button);
		// With the toggle off, the back button is hidden and has no listener.
		if (FeatureToggle.BackButtons.enabled) {
	        backButton.setOnClickListener(new DismissDialogClickListener(this));
		} else {
		    backButton.setVisibility(View.INVISIBLE);
		}
    }

	/**
	 * For an occupied slot, the parents are recovered from CrossbreedingTable by the child, so
	 * reopening a busy slot shows the pair that is being mixed.
	 */
	private void loadSelectedEgg() {
		if (getSelectedSlot().hasOccupant()) {
			CooldownTimer timer = getSelectedSlot().getOccupant();
			CrossbreedingTable table = CrossbreedingTable.getInstance();
			CrossbreedingCombination combo = table.findCombinationByProgeny(timer.getAnimal());
			setFirstAnimal(combo.getAnimal1());
			setSecondAnimal(combo.getAnimal2());
			startEggTimer(timer);
		}
	}

	private void bindCrossbreedButton() {
		findViewById(R.id.tap_to_crossbreed).setOnClickListener(new MixClickListener(this));
	}

	/**
	 * Runs on the main thread after ExpediteGLTask. It stops the countdown and shows the place
	 * button before redrawing.
	 */
	final void onExpediteFinished() {
		showPlaceInZooButton();
		((TextView)findViewById(R.id.crossbreed_egg_timer)).setVisibility(View.GONE);
		WallClock.getInstance().removeListener(eggTimerTask);
		refresh();
    }

	private void bindLeftAnimalSelection() {
		bindClick(findViewById(R.id.left_animal_selection_box), new FirstSlotClickHandler(this));
    }

	/**
	 * The right box only gets its click handler here, after a left parent exists.
	 */
	final void showRightSelection() {
		View selectionBox = findViewById(R.id.right_animal_selection_box);
		selectionBox.setVisibility(View.VISIBLE);
		bindClick(selectionBox, new SecondSlotClickHandler(this));
    }

	/**
	 * The dialog is rebuilt with the same dependencies instead of switching in place. The dismiss
	 * is posted so the new dialog is shown first. The bounds of index are kept only by the arrow
	 * visibility.
	 */
	final void navigateToSlot(int index) {
		new CrossbreedingDialog(activity, player, parkState, purchaser, gameHost, index, onFinished).show();
		ZooActivity.postToMain(new DismissRunnable(this));
    }

	final void placeAnimalInZoo(AnimalType animalToSell) {
		// The scene's close action runs before the placement flow. PlaceAnimalTask then empties
		// the slot when the animal is placed or the purchase completes.
		gameHost.runCloseAction();
		new PlaceAnimalTask(this, gameHost).purchaseItem(activity,
                animalToSell,
                null,
                this, onFinished);
    }

	final void setFirstAnimal(AnimalType firstAnimal) {
		this.firstAnimal = firstAnimal;
		secondAnimal = null;
		refresh();
	}

	/**
	 * Looked up on every call, so the result reflects slot changes made since the last refresh.
	 */
	BreedingSlot getSelectedSlot() {
		return player.getSlotManager().getSlot(slotIndex);
	}

	/**
	 * If the slot, occupant or animal is missing, the resulting NullPointerException closes the
	 * dialog and is reported as continuable, with the child if it was read.
	 */
	void offerExpedite() {
		AnimalType childToReturn = null;
		try {
			childToReturn = getSelectedSlot().getOccupant().getAnimal();
			new AlertBuilder(activity)
				.setMessage(
						"Instantly finish mixing " + firstAnimal + " with " + secondAnimal
						+ " to produce " + childToReturn.getDisplayNameOrHidden(
								gameHost.getGameGrid())
						+ " for " + getExpediteCost() + "?")
						.setOkCallback(new ExpediteRunnable(this)).show();
		} catch (NullPointerException npe) {
			dismiss();
			ErrorReporter.report(
					new ContinuableException("something blowed up in the offer to expedite mixing button; child=" + childToReturn, npe));
		}
    }

	public CrossbreedingSlotCosts getMixingSlots() {
		return player.getSlotManager();
	}

	public int getSlotIndex() {
		return slotIndex;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Listeners are bound before loadSelectedEgg and refresh, because those set visibility on
		// the same views.
		super.onCreate(savedInstanceState);

		bindBackButton();
		bindLockButton();
		bindNavButtons();
		bindCrossbreedButton();
		bindLeftAnimalSelection();
		loadSelectedEgg();
		refresh();
	}


	@Override
	public void onStop() {
		super.onStop();
		// Stops the countdown ticker once the dialog is no longer visible.
		WallClock.getInstance().removeListener(eggTimerTask);
	}

	/**
	 * On success, the timer is attached before refresh so the redraw shows the egg. The slot is
	 * also passed to the finished-mix notification only after it holds the new timer. If the
	 * player can't afford the price, an alert offers currency instead.
	 */
	protected void startMixing(AnimalType animalToPurchase) {
		Price cost = animalToPurchase.getSellPrice();
		if (player.canAffordPrice(cost)) {
			getSelectedSlot().attachOccupant(
					new CooldownTimer(animalToPurchase));
			player.spendPrice(cost);
			AnalyticsLogger.getInstance().logCrossbreedSpend(animalToPurchase.getName(), cost);
			refresh();
			DelayedNotificationAlarm.scheduleCrossbreedingFinished(getContext(),
					getSelectedSlot(), getSlotIndex());
		} else {
			BaseAlertDialog.createForText(activity,
					buildMixingLabel(animalToPurchase, player), player,
					parkState, activity.getIapService())
					.show();
		}
	}

}
