/*
 * Modal screen where dragons are trained in up to eight wizard slots. buildContent registers a
 * touch router with cocos2d and creates the menu layer, then refreshSlots maps each player
 * breeding slot to an unlockable, in-progress or idle view and binds a tap action to it:
 * PurchaseCheckAction, HarvestEggAction or ShowTrainingAction. Those actions call back into the
 * package-visible fields and methods here to spend currency, harvest dragons and reschedule
 * notifications. The busy flag keeps a single instant-finish prompt open, and onRemoved detaches
 * the touch delegate and the per-slot tickers.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.StateListener;
import com.vallalix.android.tapzoo.TouchRouter;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.ArrowController;
import com.vallalix.android.tapzoo.game.BreedingSlot;
import com.vallalix.android.tapzoo.game.CooldownTimer;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.PopupRules;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.TickerBase;
import com.vallalix.android.tapzoo.game.Ticker;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.notification.LocalNotification;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.notification.NotificationTable;
import com.vallalix.android.tapzoo.scene.BaseScreen;
import com.vallalix.android.tapzoo.scene.ZooScene;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCSprite;

/**
 * The TrainingScreen is a visually modal view where you train dragons up to
 * their next stage.
 *
 * It handles events inside this screen and keeps the state up-to-date.
 */
public class TrainingScreen extends BaseScreen {
    // Names for the wizards who take you through training
    static final String[] WIZARD_NAMES = { "Alasdir", "Freyja", "Loki", "Seren", "Leri", "Jervis", "Cerian", "Mairead" };

    /**
     * Both tips name the first wizard, since the tutorial guides only slot 0.
     */
    private static final String UNLOCK_TIP = "Tap to unlock " + WIZARD_NAMES[0] + ", your first training wizard!";
    private static final String TRAIN_TIP = "Tap on " + WIZARD_NAMES[0] + " to choose which dragon he should train!";

    // Layer responsible for getting touch events
    private TouchRouter touchLayer;
    /**
     * Package-visible so TrainingProgressTask can set its completion message.
     */
    TrainingMenuLayer menuLayer;
    // Timers for updating training time
    private List<Ticker> trainingTasks = new ArrayList<Ticker>();
    // Set to true when we are showing a dialog so that we don't stack multiple dialogs
    boolean busy = false;

    /**
     * The shop and billing references are passed on to the purchase alerts and the training
     * dialog.
     */
    TimedBoost shopProvider;
    /**
     * May be null; harvestEgg and CloseTrainingAction check it before running it.
     */
    final Runnable onDismiss;
    ZooActivity activity;
    PlayerData player;
    GameGrid gameGrid;
    BillingService purchaseManager;
    ZooScene sceneHelper;
    final AchievementManager checker;

    public TrainingScreen(ZooActivity activity, PlayerData player,
            GameGrid gameGrid, TimedBoost shopProvider,
            BillingService purchaseManager, ZooScene sceneHelper, AchievementManager checker,  Runnable onDismiss) {
        super(activity);
        this.shopProvider = shopProvider;
        this.onDismiss = onDismiss;
        this.activity = activity;
        this.player = player;
        this.gameGrid = gameGrid;
        this.purchaseManager = purchaseManager;
        this.sceneHelper = sceneHelper;
        this.checker = checker;
    }

    /**
     * Takes every collaborator from the activity, with the spawn manager serving as the
     * AchievementManager.
     */
    public TrainingScreen(ZooActivity activity, Runnable onDismiss) {
        this(activity, activity.getPlayer(), activity.getGameGrid(),
             activity.getCurrencySale(), activity.getIapService(),
             activity.getZooView(),
             activity.getSpawnManager(), onDismiss);
    }

    /** Called when you tap to accelerate training */
    void promptInstantFinish(final BreedingSlot slot) {
        // Requires an occupied slot, since the cost reads its occupant; the cost is computed even
        // when the prompt is then skipped.
        final Price instantFinishCost = getTrainingCost(slot);

        // Allows one prompt at a time; busy is reset by ClearBusyAction or at the end of
        // InstantFinishAction.
        if (!busy) {
            busy = true;
            activity.runOnUiThread(new InstantFinishPrompt(this, slot, instantFinishCost));
        }
    }

    private void showUnlockableSlot(final BreedingSlot slot, final int slotIndex) {
        // As in the other show methods, the hint is set for slot 0 only while the guide arrow's
        // filter is active.
        if (slotIndex == 0 && ArrowController.getInstance().getTargetFilter().isActive()) {
            menuLayer.setMessage(UNLOCK_TIP);
        }
        TrainerSlot item = menuLayer.getSlot(slotIndex);
        item.showUnlockable();
        // Every sprite of the slot gets the same handler, so a tap anywhere on the wizard starts
        // the purchase check.
        PurchaseCheckAction showTraining = new PurchaseCheckAction(this, slot, slotIndex);
        for(CCSprite sprite:item.getSprites()){
	        touchLayer.addSpriteHandler(sprite, showTraining);
        }
    }

    final void showTrainingSlot(final BreedingSlot slot, int slotIndex, AnimalType egg) {
        if (slotIndex == 0 && ArrowController.getInstance().getTargetFilter().isActive()) {
            menuLayer.setMessage("Tap to instantly finish training your dragon!");
        }
        final TrainerSlot item = menuLayer.getSlot(slotIndex);
        item.showInProgress(egg);
        // An occupied slot keeps its existing timer, so redrawing it from refreshSlots does not
        // restart training.
        if (!slot.hasOccupant()) {
            slot.attachOccupant(new CooldownTimer(egg));
        }
        item.setTimeRemaining(slot.getOccupant().getRemainingMillis());

        // keep the remaining time of the item up to date
        TickerBase tickAction = new TrainingProgressTask(this, slot, slotIndex, item, egg);
        // Kept so onRemoved can unregister it from the WallClock.
        trainingTasks.add(tickAction);
        tickAction.advance(0);
        WallClock.getInstance().addSecondaryListener(tickAction);

        // Starting or redrawing training changes the pending set, so the notification schedule is
        // rebuilt.
        scheduleBreedingNotifications();

        HarvestEggAction harvestEggCall=new HarvestEggAction(this, slot);
        // Tapping the in-progress wizard harvests the dragon when ready or prompts an instant
        // finish.
        for(CCSprite sprite:item.getSprites()){
        	touchLayer.addSpriteHandler(sprite, harvestEggCall);
        }
    }

    void showTrainingDialog(StateListener onSelectDragon) {
        new TrainingDialogTask(this, activity, onSelectDragon).run();
    }

    /** Return the cost to instantly finish the training of a dragon. */
    final Price getTrainingCost(BreedingSlot slot) {
        // Precondition: the slot has an occupant. The price is taken from the egg's special
        // product, given the remaining and the total maturation millis.
        final CooldownTimer occupant = slot.getOccupant();
        final AnimalType egg = occupant.getAnimal();
        final long remainingMillis = occupant.getRemainingMillis();
        final long maturationMillis = egg.getMaturationMillis();
        return egg.getSpecialProduct().proportionalPart(remainingMillis, maturationMillis);
    }

    private void showIdleSlot(final BreedingSlot slot, int slotIndex) {
        if (slotIndex == 0 && ArrowController.getInstance().getTargetFilter().isActive()) {
            menuLayer.setMessage(TRAIN_TIP);
        }
        TrainerSlot item = menuLayer.getSlot(slotIndex);
        item.showBeginTraining();
        ShowTrainingAction startTrainingCall= new ShowTrainingAction(this, slot, slotIndex); 
        for(CCSprite sprite:item.getSprites()){
	        touchLayer.addSpriteHandler(sprite, startTrainingCall);
        }
    }

    final void harvestEgg(final BreedingSlot slot) {
        final AnimalType egg = slot.getOccupant().getAnimal();
        final AnimalCage cage = gameGrid.findBuilding(egg);
        // Without a cage for this type the slot stays occupied, so the harvest can be tried again
        // later.
        if (cage == null) {
            ErrorReporter.report(new ContinuableException("Could not harvest egg for a "+egg+" because there was no cage."));
        } else {
            cage.addAnimal();
            // The experience granted equals the egg's price.
            player.addExperience(egg.getPrice());
            slot.clearOccupant();
            // These closing steps run before the popup check, so the reward dialog is posted after
            // the screen is gone.
            if (onDismiss!=null)
            	onDismiss.run();
            sceneHelper.runCloseAction();
            dismiss();

            // Uses the count after addAnimal: with an adult level of 3, a cage holding 2 reaches 3
            // here and the popup is scheduled.
            if (cage.getAnimalCount() == egg.getAdultLevel() && egg.isAnimated()
                && PopupRules.getInstance().isAdultPopupEnabled(egg)) {

                Runnable showEggPopup = new ShowRewardAction(this, egg);
                long delay = PopupRules.getInstance().getAdultDelay(egg);
                ZooActivity.postToMainDelayed(showEggPopup, delay);
            }
        }
    }

    final String describeUnlockCost(Price unlockCost) {
        // Message for the alert shown when the player cannot afford to unlock a wizard.
        return PurchaseConfirmation.formatMessageFor(player, "Unlocking", "training wizard", unlockCost);
    }

    /** Update the local state to reflect what is in the PlayerData */
    final void refreshSlots() {
        List<BreedingSlot> slots = player.getBreedingSlots().getSlots();
        // The menu and WIZARD_NAMES each hold eight entries, so the player's slot list must not be
        // longer than that.
        for (int slotIndex = 0; slotIndex < slots.size(); slotIndex++) {
            final BreedingSlot slot = slots.get(slotIndex);
            TrainerSlot item = menuLayer.getSlot(slotIndex);
            item.setName(WIZARD_NAMES[slotIndex]);
            // first check if the slot is locked and needs to be unlocked
            if (slot.isLocked()) {
                // Locked is checked first, then occupancy, so the idle view is shown only for an
                // unlocked, empty slot.
                showUnlockableSlot(slot, slotIndex);
            }
            else if (slot.hasOccupant()) {
                showTrainingSlot(slot, slotIndex, slot.getOccupant().getAnimal());
            }
            else {
                showIdleSlot(slot, slotIndex);
            }
        }
    }

    final void scheduleBreedingNotifications() {
        // Each pending slot becomes one tab-separated line of remaining millis, title and text;
        // with none pending, an earlier alarm is cancelled instead.
        List<BreedingSlot> slots = player.getBreedingSlots().getPendingSlotsSorted();
        if (slots.size() > 0) {
            ArrayList<String> delayedStrings = new ArrayList<String>();
            for (BreedingSlot breedingSlot : slots) {
                CooldownTimer timer = breedingSlot.getOccupant();
                LocalNotification ln =
                    NotificationTable.getInstance().getNotification("Breeding-finished");
                // For example, 90000 remaining millis gives a line starting with 90000, then a
                // tab, the title formatted with the lowercased dragon name, another tab and the
                // text.
                delayedStrings.add(String.format("%d\t%s\t%s",
                                                 timer.getRemainingMillis(),
                                                 ln.formatTitle(timer.getAnimal().getName().toLowerCase()),
                                                 ln.formatText()));
            }
            DelayedNotificationAlarm.scheduleBreedingFinished(
                                             activity.getApplicationContext(), delayedStrings);
        } else {
            // AlarmManager.cancel matches by intent equality, so this removes an alarm set with
            // the same component, action and request code 0.
            Intent delayedAlarmIntent = new Intent(activity.getApplicationContext(),
                                                   DelayedNotificationAlarm.class);
            delayedAlarmIntent.setAction(NotificationAction.BREEDING_FINISHED_ACTION.getName());
            PendingIntent delayedAlarmPendingIntent =
                PendingIntent.getBroadcast(activity.getApplicationContext(), 0,
                                           delayedAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager =
                (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(delayedAlarmPendingIntent);
        }
    }

    @Override
    public void buildContent() {
        // register the input layer to receive touch events
        touchLayer = new TouchRouter(this);
        touchLayer.setEnabled(false);
        // Priority -10 puts this delegate ahead of default-priority ones, and swallowing keeps
        // touches it claims from reaching delegates behind it.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(touchLayer.getTouchDelegate(), -10, true);
        // Must exist before refreshSlots, which looks up slots on it and binds their sprites to
        // touchLayer.
        menuLayer = new TrainingMenuLayer(screenSize);
        final CCSprite backArrow = menuLayer.getBackButton();
        if (FeatureToggle.BackButtons.enabled) {
            touchLayer.addHandler(backArrow, new DismissScreenAction(this));
        } else {
            // With back buttons turned off, the arrow is hidden and gets no handler.
            backArrow.setVisible(false);
        }
        refreshSlots();
        if (ArrowController.getInstance().getTargetFilter().isActive()) {
            // The sparkle on the first wizard marks the tutorial target.
            menuLayer.getSlot(0).setSparkleVisible(true);
        }
        menuLayer.attachTo(this);
    }

    @Override
    public void onRemoved() {
        // stop all user input from going through to the screen
        CCTouchDispatcher.sharedDispatcher().removeDelegate(touchLayer.getTouchDelegate());
        // Stop listening for time updates
        for (Ticker task: trainingTasks) {
            // Unregisters the per-slot tickers so they stop updating once the screen is removed.
            WallClock.getInstance().removeListener(task);
        }
    }

    @Override
    public void onHidden(){
    	// Hiding the screen closes it outright.
    	dismiss();
    }
}
