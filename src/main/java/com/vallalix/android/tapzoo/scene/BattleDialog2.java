/*
 * Runs the battle preparation screen, where the player fills a fixed number of slots with animals
 * before a fight. The constructor pauses the player ticker and unlocks any battle elements the
 * player lacks; buildContent then builds the selection view, wires a touch handler to each control
 * and plays the dragon source's intro. The animalTypes array is the shared state: SlotAction reads
 * it, and setSlot and SlotPickListener write it, each followed by refresh to redraw the fight
 * button, slots and scores. onHidden restarts the ticker and sound, and onRemoved drops the touch
 * delegate added in buildContent.
 */
package com.vallalix.android.tapzoo.scene;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.TouchRouter;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.BattleDragon;
import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.game.BattleSetup;
import com.vallalix.android.tapzoo.game.ElementType;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.types.CGPoint;

public class BattleDialog2 extends BaseScreen {
	private DragonSelectView selectView;
	private boolean available;
	/**
	 * Fallback level for each slot, used by collectDragons only when the grid holds no building of
	 * the chosen type.
	 */
	private final int[] slotLevels = { 1, 1, 1 };
	/**
	 * Highlight effects keyed by name ("trollStats", "choose1" to "choose3", "fight");
	 * setActiveEffects switches them on and off by these keys.
	 */
	private final HashMap<String, WaveEffect> effects = new HashMap<String, WaveEffect>();
	final ZooActivity activity;
	final BattleSetup setup;
	final BattleProgress2 progress;
	Runnable onFinish;
	/**
	 * placedCount is the number of slots that can be filled from buildings already on the grid;
	 * for example, 2 buildings and a limit of 3 give 2.
	 */
	int slotCount, placedCount;
	AnimalType[] animalTypes;
	final Runnable onComplete;

	private TouchRouter touchRouter;

	public BattleDialog2(ZooActivity activity, BattleSetup setup) {
		// Without progress, updateScores shows nothing and the level is never hidden; both
		// callbacks are null.
		this(activity, setup, null, null, null);
	}

	public BattleDialog2(ZooActivity activity, BattleSetup setup,
			BattleProgress2 progress, Runnable onFinish, Runnable onComplete) {
		super(activity);
		this.activity = activity;
		this.setup = setup;
		this.progress = progress;
		this.onFinish = onFinish;
		// slotCount sizes animalTypes and bounds every per-slot loop in this class.
		this.slotCount = setup.getDragonSource().getSelectionLimit();
		this.placedCount = Math.min(activity.getGameGrid().getBuildings()
				.size(), slotCount);
		this.animalTypes = new AnimalType[slotCount];
		this.onComplete = onComplete;

		touchRouter = new TouchRouter(this);
		// The router starts disabled even though its delegate is registered in buildContent.
		touchRouter.setEnabled(false);

		activity.getGameLayer().getPlayerTicker().stop();
		AnalyticsLogger.getInstance().logBattlePrepInit(setup.getConfig());

		List<String> newRecipes = activity.getPlayer().getRecipeNames();
		// Unlocks each battle element whose name is not yet among the player's recipe names, so
		// elements already present are skipped.
		for (ElementType element : setup.getConfig().getElement().getElements()) {
			if (!newRecipes.contains(element.getName()))
				activity.getPlayer().unlockName(element);
		}
	}

	final List<BattleDragon> collectDragons() {
		List<BattleDragon> dragons = Lists.newArrayList();
		// For each slot, an existing building of the chosen type gives a dragon built from that
		// building; otherwise the type and the slot's stored level are used.
		for (int i = 0; i < slotCount; i++) {
			AnimalCage building = activity.getGameGrid().findBuilding(
					animalTypes[i]);
			if (building != null)
				dragons.add(new BattleDragon(building));
			else
				dragons.add(new BattleDragon(animalTypes[i], slotLevels[i]));
		}
		return dragons;
	}

	private void updateFightButton() {
		// Returns on the first empty slot, so fight is enabled only when all slotCount slots hold
		// a type.
		for (int i = 0; i < slotCount; i++)
			if (animalTypes[i] == null) {
				selectView.setFightEnabled(false);
				return;
			}
		selectView.setFightEnabled(true);
	}

	private void updateSlotViews() {
		// Fixed at three entries; slots at or past slotCount stay null.
		AnimalCage[] buildings = new AnimalCage[3];
		for (int i = 0; i < slotCount; i++)
			buildings[i] = activity.getGameGrid().findBuilding(animalTypes[i]);
		selectView.updateSlots(buildings);
	}

	private void updateScores() {
		if (progress != null)
			selectView.showScores(progress.getBattle().getSlots(),
					progress.getWins());
	}

	private void createEffects() {
		effects.put("trollStats", new WaveEffect(this,
				CGPoint.ccpAdd(selectView.getStatsPanel().getPosition(),
						CGPoint.ccp(-104, 0)), 59, 2));
		effects.put(
				"choose1",
				new WaveEffect(this, CGPoint.ccpAdd(selectView.getSlotPanels()[0]
						.getPosition(), CGPoint.ccp(69,
						-selectView.getSlotPanels()[0].getHeight() / 2)), 59,
						0));
		// Only slots that exist get a choose effect, so with slotCount 1 the map holds just
		// trollStats, choose1 and fight.
		if (slotCount >= 2)
			effects.put(
					"choose2",
					new WaveEffect(this, CGPoint.ccpAdd(
							selectView.getSlotPanels()[1].getPosition(), CGPoint
									.ccp(69,
											-selectView.getSlotPanels()[1]
													.getHeight() / 2)), 59,
							0));
		if (slotCount >= 3)
			effects.put(
					"choose3",
					new WaveEffect(this, CGPoint.ccpAdd(
							selectView.getSlotPanels()[2].getPosition(), CGPoint
									.ccp(69,
											-selectView.getSlotPanels()[2]
													.getHeight() / 2)), 59,
							0));
		effects.put("fight", new WaveEffect(this,
				CGPoint.ccpAdd(selectView.getFightButton().getPosition(),
						CGPoint.ccp(63.5f, selectView.getFightButton()
								.getHeight() / 2)), 59, 0));
	}

	public void setAvailable(boolean available) {
		this.available = available;
		refresh();
	}

	public void setSlot(int slot, AnimalType dragon, int dragonLevel) {
		animalTypes[slot] = dragon;
		slotLevels[slot] = dragonLevel;
		refresh();
	}

	public void setActiveEffects(String... effectNames) {
		// Every effect whose key is absent from the arguments is turned off, and names with no
		// effect are ignored.
		Collection<String> c = Arrays.asList(effectNames);
		for (Map.Entry<String, WaveEffect> e : effects.entrySet())
			e.getValue().setActive(c.contains(e.getKey()));
	}

	@Override
	public void buildContent() {
		// The router's delegate is registered at priority -9 and swallows touches while the dialog
		// opens; onRemoved removes it.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(
				touchRouter.getTouchDelegate(), -9, true);

		activity.getSoundManager().playBattleMusic();
		selectView = new DragonSelectView(screenSize, setup,
				progress == null ? false : progress.getBattle().getBonuses().isLevelHidden());
		touchRouter.addHandler(selectView.getGuideButton(), new GuideButtonHandler(this));
		for (int i = 0; i < slotCount; i++) {
			SlotAction sa = new SlotAction(this, i);
			touchRouter.addHandler(selectView.getSlotPanels()[i], sa);
			touchRouter.addHandler(selectView.getSlotIcons()[i], sa);
		}
		touchRouter.addHandler(selectView.getFightButton(), new BattleStarter(this));
		if(FeatureToggle.BackButtons.enabled) {
			touchRouter.addHandler(selectView.getCloseButton(), new ResumeZooAction(this));
		} else {
			// With back buttons off, the close button is hidden and gets no handler.
			selectView.getCloseButton().setVisible(false);
		}
		selectView.setOwner(this);
		// refresh runs before createEffects, and the intro plays last, once the view, handlers and
		// effects all exist.
		refresh();
		createEffects();

		setup.getDragonSource().playIntro(this);
	}

	@Override
	public void onRemoved() {
		// Removes the delegate registered in buildContent; without this, the delegate stays with
		// the shared dispatcher at priority -9.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(touchRouter.getTouchDelegate());
	}

	@Override
	public void onHidden() {
		// Undoes the ticker stop from the constructor before the dialog closes.
		activity.getGameLayer().getPlayerTicker().start();
		activity.getSoundManager().start();
		dismiss();
	}

	public void refresh() {
		updateFightButton();
		updateSlotViews();
		updateScores();
	}
}
