/*
 * Runs one turn-based battle screen. buildContent lays out the background, one tappable stats
 * sprite per unit with a hidden arrow, and the opponent card, then either replays an already
 * ordered pairing or starts the first turn. Each turn moves the opponent card in and runs its
 * element cycle, after which a runnable clears busy so a tap can reach selectElement.
 * selectElement records the pick and chains two animation halves; the second ends in
 * RemoveElementRunnable, which calls advanceRound to start the next turn or show the result
 * dialog. The busy, hintVisible and usedSlots state is shared with the small runnable classes in
 * this package.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.TouchRouter;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.BattleDragon;
import com.vallalix.android.tapzoo.game.BattleOutcome;
import com.vallalix.android.tapzoo.game.BattlePairing;
import com.vallalix.android.tapzoo.game.BattleRules;
import com.vallalix.android.tapzoo.game.BattleRun;
import com.vallalix.android.tapzoo.game.BattleSetup;
import com.vallalix.android.tapzoo.game.BattleUnit;
import com.vallalix.android.tapzoo.game.DragonRoster;
import com.vallalix.android.tapzoo.game.TutorialRules;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.util.ActionBuilder;
import com.vallalix.android.tapzoo.util.ActionMode;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class BattleScene extends BaseScreen {

    /**
     * Opponent card on the right. It moves to playerTargetPosition each turn and runs the element
     * cycle and the opponent-side bonus animations.
     */
    private EnemyCard playerSprite;
    /**
     * Stats sprites indexed by slot. A played slot's entry is set to null rather than removed, so
     * list indices keep matching slot numbers.
     */
    List<DragonStatsSprite> elements;
    CCSprite turnIndicator;

    /**
     * Result icons in pick order. Each new one slides into the last result slot and the older ones
     * shift one slot left.
     */
    private List<DragonIconSprite> resultNodes;
    private List<CCSprite> elementIndicators;

    private BattleLayout layout;

    /**
     * Guards finishBattle, so rewards and cooldowns are applied once even if it is called again.
     */
    private boolean finished = false;

    private TouchRouter touchHandler;

    /**
     * Starts true, so taps are ignored until the first turn's cycle ends. selectElement sets it
     * again for the whole round animation.
     */
    boolean busy = true;
    /**
     * True while the turn arrow is shown. CanHideHintCondition reads it and hideHint clears it.
     */
    boolean hintVisible = false;

    final BattleSetup model;
    private final BattlePairing battleData;
    private final int slotCount;
    /**
     * Marks slots already played, and its fixed length of three bounds slotCount. The number of
     * true entries is the current round index.
     */
    private final boolean[] usedSlots = new boolean[] { false, false, false };

    private CCSprite drawElementIcon;
    private CCSprite drawLevelIcon;

    public BattleScene(ZooActivity activity, BattleSetup model,
            BattlePairing battleData) {
        super(activity);
        this.model = model;
        this.slotCount = getBattleConfig().getSelectionLimit();
        this.battleData = battleData;
        elements = new ArrayList<DragonStatsSprite>(slotCount);
        resultNodes = new ArrayList<DragonIconSprite>(slotCount);
        elementIndicators = new ArrayList<CCSprite>(slotCount);
    }

    /**
     * Shows a slot's arrow only when selection is enabled, the slot is unplayed and the tutorial
     * rules allow that slot for the round index given by countUsedSlots.
     */
    final void updateIndicators(boolean enabled) {
        for (int slot = 0; slot < slotCount; slot++) {
            if (enabled && !usedSlots[slot]
                    && getBattleConfig().isRoundAllowed(countUsedSlots(), slot)) {
                elementIndicators.get(slot).setVisible(true);
            } else {
                elementIndicators.get(slot).setVisible(false);
            }
        }
    }

    private ActionBuilder drawElementAction(boolean appear) {
        // Created on first use and reused in later rounds. It starts transparent so that
        // popAnimation's fade-in makes it visible, and its 0.5 scale becomes the pop target.
        if (drawElementIcon == null) {
            drawElementIcon = ImageLoader.getInstance().createSprite(
                    "Battle/icon_draw_element_2x.png");
            drawElementIcon.setScale(0.5f);
            drawElementIcon.setOpacity(0);
            drawElementIcon.setPosition(layout.drawElementPosition);
            addChild(drawElementIcon, 10);
        }
        ActionBuilder res = new ActionBuilder(ActionMode.SEQUENCE);
        res.addAction(drawElementIcon,
                popAnimation(appear, drawElementIcon.getScale()));
        return res;
    }

    private ActionBuilder drawLevelAction(boolean appear) {
        if (drawLevelIcon == null) {
            drawLevelIcon = ImageLoader.getInstance().createSprite(
                    "Battle/icon_draw_level_2x.png");
            drawLevelIcon.setScale(0.5f);
            drawLevelIcon.setOpacity(0);
            drawLevelIcon.setPosition(layout.drawLevelPosition);
            addChild(drawLevelIcon, 10);
        }
        ActionBuilder res = new ActionBuilder(ActionMode.SEQUENCE);
        res.addAction(drawLevelIcon,
                popAnimation(appear, drawLevelIcon.getScale()));
        return res;
    }

    private CCSprite createRoundTitle(boolean won) {
        return createSprite(won ? "Battle/title_round_won_2x.png"
                : "Battle/title_round_lost_2x.png", layout.titlePosition, 10);
    }

    /**
     * Chooses the level bonus animation by the sign of bonus: positive animates the chosen sprite,
     * negative the opponent card, and zero pops the draw level icon.
     */
    private ActionBuilder elementAction(DragonStatsSprite left, int bonus,
            boolean appear) {
        return bonus > 0 ? left.animateLevelBonus(appear)
                : bonus < 0 ? playerSprite.levelBonusAnimation(appear)
                        : drawLevelAction(appear);
    }

    /**
     * Chooses the element bonus animation the same way, except that a zero bonus shows the draw
     * element icon only when both sides share an element and otherwise yields null.
     */
    private ActionBuilder slotAction(DragonStatsSprite left, int bonus,
            boolean sameElemType, boolean appear) {
        return bonus > 0 ? left.animateElementBonus(appear)
                : bonus < 0 ? playerSprite.elementBonusAnimation(appear)
                        : sameElemType ? drawElementAction(appear) : null;
    }

    /**
     * Returns null when there is no battle bonus. Otherwise it animates the bonus on the chosen
     * sprite if dragonWon is true, else on the opponent card.
     */
    private ActionBuilder rewardAction(DragonStatsSprite left,
            boolean hasReward, boolean leftWon, boolean appear) {
        return hasReward ? leftWon ? left.animateBattleBonus(appear)
                : playerSprite.battleBonusAnimation(appear) : null;
    }

    /**
     * @param appear
     *            true for pop in, false for fade out
     * @return CCFiniteTimeAction to either pop in or fade out a node
     */
    public static CCFiniteTimeAction popAnimation(boolean appear, float targetScale) {
        CCIntervalAction a, b1, b, b2, c1, c2;
        // On appear, the node jumps to five times the target scale, shrinks to the target while
        // fading in over 0.1 s, bounces to 1.2 times and back in 0.1 s each, then holds 0.5 s, for
        // 0.8 s in all. With a target of 0.5 the scale goes 2.5, 0.5, 0.6, 0.5.
        if (appear) {
            float initScale = 5;
            a = CCScaleTo.action(0, initScale * targetScale);
            b1 = CCScaleTo.action(0.1f, targetScale);
            b = CCFadeIn.action(0.1f);
            b2 = CCSpawn.actions(b1, b);
            c1 = CCScaleTo.action(0.1f, targetScale * 1.2f);
            c2 = CCScaleTo.action(0.1f, targetScale);

            return CCSequence.actions(a, b2, c1, c2, CCDelayTime.action(0.5f));
        } else {
            return CCFadeOut.action(0.2f);
        }
    }

    /**
     * Sprites made here start fully transparent, so callers must fade them in.
     */
    private CCSprite createSprite(String icon, CGPoint pos, int zOrder) {
        CCSprite sprite = ImageLoader.getInstance().createSprite(icon);
        sprite.setAnchorPoint(0.5f, 0.5f);
        sprite.setScale(0.5f);
        sprite.setPosition(pos);
        sprite.setOpacity(0);
        addChild(sprite, zOrder);
        return sprite;
    }

    final void selectElement(int slot) {
        // Ignores taps while an animation runs, taps with an index of -1, and taps on a slot
        // already played.
        if (busy || slot == -1 || usedSlots[slot]) {
            return;
        }
        // Rounds are played in pick order, so the count of used slots is this round's index.
        int roundIndex = countUsedSlots();
        if (!getBattleConfig().isRoundAllowed(roundIndex, slot)) {
            return;
        }
        // Blocks further taps and hides every arrow before any state changes, so a second tap
        // cannot start another round.
        busy = true;
        usedSlots[slot] = true;
        updateIndicators(false);
        DragonStatsSprite elemSprite = elements.get(slot);
        // The outcome is read only after commitElement has stored the order for this round.
        commitElement(roundIndex, slot);
        final BattleOutcome outcome = battleData.getOutcome(roundIndex);
        CCSprite title = createRoundTitle(outcome.dragonWon);
        final DragonIconSprite resultNode = new DragonIconSprite(
                outcome.dragon, outcome.dragonWon, roundIndex);
        resultNode.setOpacity(0);
        // Each result icon starts hidden at slotPositions[slotCount] (the centre position when
        // there are three slots) and fades in there before sliding into the row.
        resultNode.setPosition(layout.slotPositions[slotCount]);
        resultNodes.add(resultNode);
        addChild(resultNode);

        // First half: the chosen sprite moves to the centre, both sides animate their elements in
        // parallel, then each enabled bonus animation and the reward animation pop in one after
        // another.
        ActionBuilder seq = new ActionBuilder(ActionMode.SEQUENCE);
        seq.addAction(elemSprite,
                CCMoveTo.action(0.5f, layout.centerPosition));
        ActionBuilder fightActions = new ActionBuilder(ActionMode.PARALLEL);
        fightActions.appendBuilder(elemSprite.animateElement(true));
        fightActions.appendBuilder(playerSprite.elementSpriteAnimation(true));
        fightActions.appendBuilder(playerSprite.fadeOutElement());
        seq.appendBuilder(fightActions);

        if (!getBattleRules().isNoElementBonuses()) {
            seq.appendBuilder(slotAction(elemSprite, outcome.elementBonus,
                    outcome.sameElement, true));
        }
        if (!getBattleRules().isNoLevelBonuses()) {
            seq.appendBuilder(elementAction(elemSprite, outcome.levelBonus, true));
        }
        seq.appendBuilder(rewardAction(elemSprite, outcome.battleBonus != 0,
                outcome.dragonWon, true));

        // Second half: the bonus animations fade out with the elements, one side spins, then the
        // title, the chosen sprite and the result icons animate together.
        ActionBuilder seq2 = new ActionBuilder(ActionMode.SEQUENCE);
        ActionBuilder backAction = new ActionBuilder(ActionMode.PARALLEL);
        backAction.appendBuilder(elemSprite.animateElement(false));
        backAction.appendBuilder(playerSprite.elementSpriteAnimation(false));
        if (!getBattleRules().isNoElementBonuses()) {
            backAction.appendBuilder(slotAction(elemSprite, outcome.elementBonus,
                    outcome.sameElement, false));
        }
        if (!getBattleRules().isNoLevelBonuses()) {
            backAction.appendBuilder(elementAction(elemSprite, outcome.levelBonus, false));
        }
        backAction.appendBuilder(rewardAction(elemSprite, outcome.battleBonus != 0,
                outcome.dragonWon, false));
        seq2.appendBuilder(backAction);

        ActionBuilder spinAction = new ActionBuilder(ActionMode.SEQUENCE);
        // When dragonWon is true the opponent card spins; otherwise the chosen sprite does.
        if (outcome.dragonWon) {
            spinAction.addAction(playerSprite, spinAction());
        } else {
            spinAction.addAction(elemSprite, spinAction());
        }
        seq2.appendBuilder(spinAction);

        ActionBuilder toResult = new ActionBuilder(ActionMode.PARALLEL);
        CCSprite title1 = title;
        // The title fades in for 0.2 s, holds 0.5 s and fades out for 0.2 s, while its scale
        // doubles over the same 0.9 s.
        toResult.addAction(title1, CCSequence.actions(CCSpawn.actions(
                CCSequence.actions(CCFadeIn.action(0.2f),
                        CCDelayTime.action(0.5f), CCFadeOut.action(0.2f)),
                CCScaleBy.action(0.9f, 2))));
        toResult.addAction(elemSprite, CCFadeOut.action(0.5f));
        toResult.addAction(resultNode, CCFadeIn.action(0.5f));
        // Moves result icon i to slotPositions[slotCount + i - size], so the newest lands in the
        // last slot. With three slots after the second pick, icon 0 goes to slot 1 and icon 1 to
        // slot 2. The index stays non-negative because size never exceeds slotCount.
        int size = resultNodes.size();
        for (int i = 0; i < size; i++) {
            CCNode node = resultNodes.get(i);
            toResult.addAction(
                    node,
                    CCMoveTo.action(0.5f, layout.slotPositions[slotCount + i
                            - size]));
        }
        seq2.appendBuilder(toResult);
        // The callback removes the sprite and the title and then calls advanceRound, so the next
        // round starts only after this animation ends.
        seq2.appendCallback(new RemoveElementRunnable(this, elemSprite, slot, title1));
        // The second half runs only when this round's tutorial hint wrapper calls the
        // RunSequenceRunnable.
        seq.appendRunnable(getBattleConfig().wrapHint(this, roundIndex, new RunSequenceRunnable(this, seq2)));
        runAction(seq.build());
    }

    private void commitElement(int index, int slot) {
        // puts down the player's element in the selected slot
        battleData.setOrder(index, slot);

        // applies the round's outcome to the battle state
        BattleOutcome last = battleData.getOutcome(index);
        getBattleState().applyUpdate(last);

        // The model is told of the pick only after the battle state has taken the round's outcome.
        model.onPick(index);
    }

    private void startTurn() {
        int index = countUsedSlots();
        // move player to the left
        ActionBuilder seq = new ActionBuilder(ActionMode.SEQUENCE);
        seq.addAction(playerSprite,
                CCMoveTo.action(0.5f, layout.playerTargetPosition));
        ShowHintRunnable r1 = new ShowHintRunnable(this);
        CanHideHintCondition c2 = new CanHideHintCondition(this);
        EnableSelectRunnable r2 = new EnableSelectRunnable(this);
        // Selection is enabled only when the tutorial step wrapper runs this runnable, after the
        // cycle.
        Runnable r3 = getBattleConfig().wrapStep(this, index, r2);
        // runs the element cycle, then enables selection
        seq.appendBuilder(playerSprite.startRandomCycle(battleData.getElement(index), r1, c2, r3));
        if (index == 0) {
            // special initial transition for first round
            Runnable r = new StartSequenceRunnable(this, seq);
            getBattleConfig().wrapIntro(this, r).run();
        } else {
            // Later turns skip the intro wrapper and start after a 1 s delay, against 0.5 s for
            // the first turn.
            runAction(CCSequence.actions(CCDelayTime.action(1), seq.build()));
        }
    }

    final void hideHint() {
        // Does nothing unless the hint is showing, so repeated calls change nothing.
        if (hintVisible) {
            turnIndicator.setVisible(false);
            hintVisible = false;
        }
    }

    private CCFiniteTimeAction spinAction() {
        // Three full rotations (1080 degrees) in one second.
        return CCSequence.actions(CCRotateBy.action(1f, 3 * 360));
    }

    private int countUsedSlots() {
        int count = 0;
        for (int i = 0; i < slotCount; i++) {
            if (usedSlots[i]) {
                count++;
            }
        }
        return count;
    }

    final void finishBattle() {
        if (!finished) {
            finished = true;
            activity.getPlayerOrNull().addPoints(getBattleState().getPointReward());
            activity.getPlayerOrNull().addCoins(getBattleState().getCoinReward());
            // Each unit gets a cooldown keyed by its animal's name, starting at the current wall
            // clock time.
            for (BattleDragon unit : getUnits()) {
                CooldownManager.getInstance().startCooldown(unit.getAnimal().getName(), WallClock.getTimeInMillis());
            }
            if (model instanceof BattleRun) {
                BattleRun br = (BattleRun) model;
                // The session stays available if it already was and becomes available on a
                // victory; this line never makes it unavailable.
                br.getSession().setAvailable(br.getSession().isAvailable() || br.getRunState().isVictory());
                activity.getRewardTracker().recordRun(br);
            } else {
                // Battles that are not runs clear the currency tracker before recording this
                // result, so the tracker holds only the latest battle.
                activity.getCurrencyTrackerField().reset();
                activity.getCurrencyTrackerField().recordResult(getBattleState());
            }
            activity.getGameLayer().getPlayerTicker().start();
        }
    }

    final void advanceRound() {
        // When every round is complete, the reward wrapper runs the result dialog, whose done
        // callback dismisses the screen and then applies rewards.
        if (getBattleState().isComplete()) {
            Runnable r = new FinishBattleRunnable(this);
            r = new ShowDialogRunnable(this, r);
            getBattleConfig().wrapReward(this, r).run();
        } else {
            startTurn();
        }
    }

    @Override
    public void buildContent() {
        layout = new BattleLayout(screenSize);

        // The touch router is registered with the global dispatcher at priority -11 and swallows
        // the touches it claims; onRemoved unregisters it.
        touchHandler = new TouchRouter(this);
        touchHandler.setEnabled(false);
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(
                touchHandler.getTouchDelegate(), -11, true);

        CCSprite bg = ImageLoader.getInstance().loadSprite(model.getConfig().getTheme().getBackgroundPath(), screenSize, false);
        bg.setPosition(screenSize.width / 2, screenSize.height / 2);
        addChild(bg, 0);

        if (getBattleConfig().canSkip()) {
            // this is the tutorial battle
            // add the tutorial ring background
            CCSprite ring = ImageLoader.getInstance().createSprite(
                    "Tutorial/element_ring_persistent.png");
            ring.setAnchorPoint(1, 1);
            ring.setPosition(screenSize.width, screenSize.height);
            addChild(ring, 0);
        }

        for (BattleDragon unit : getUnits()) {
            // The slot index is the unit's position in getUnits(), which also indexes
            // elementPositions, so at most three units fit.
            int slot = elements.size();
            DragonStatsSprite node = unit.newDisplay();
            node.setPosition(layout.elementPositions[slot]);
            addChild(node, 5);
            elements.add(node);
            touchHandler.addHandler(node, new ElementTapper(this, node));

            CCSprite indicator = ArrowFactory.createSelectArrow(59, 0);
            indicator.setPosition(node.getPosition().x + node.getWidth()*.2f, node.getPosition().y);
            indicator.runAction(ArrowFactory.createBounceAction(59, 0));
            indicator.setVisible(false);
            elementIndicators.add(indicator);
            addChild(indicator, 20);
        }

        playerSprite = new BattleUnit(model).toFighter();
        playerSprite.setAnchorPoint(0.5f, 0.25f);
        playerSprite.setPosition(layout.playerPosition);
        addChild(playerSprite, 4);
        // Tapping the opponent card hides the turn hint.
        touchHandler.addHandler(playerSprite, new HideHintRunnable(this));

        turnIndicator = ArrowFactory.createSelectArrow(59, 2);
        turnIndicator.setPosition(layout.hintPosition);
        turnIndicator.runAction(ArrowFactory.createBounceAction(59, 0));
        turnIndicator.setVisible(false);
        addChild(turnIndicator, 20);

        // A pairing that is already ready commits each slot i in round i and goes straight to
        // advanceRound, skipping the turn animations.
        if (battleData.isReady()) {
            for (int i = 0; i < slotCount; i++) {
                commitElement(i, i);
            }
            advanceRound();
        } else {
            startTurn();
        }
    }

    @Override
    public void onRemoved() {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(touchHandler.getTouchDelegate());
        activity.getSoundManager().resumeMusic();
    }

    @Override
    public void onHidden() {

    }

    public List<BattleDragon> getUnits() {
        return battleData.getDragons();
    }

    public BattleRules getBattleRules() {
        return battleData.getRules();
    }

    /**
     * Tutorial rules that decide which slot may be played each round and wrap the intro, hint,
     * step and reward callbacks.
     */
    public TutorialRules getBattleConfig() {
        return model.getDragonSource();
    }

    public DragonRoster getBattleState() {
        return model.getResult();
    }
}
