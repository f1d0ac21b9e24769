/*
 * Scripted tutorial battle against the troll: the player must field three fixed dragons, the enemy
 * plays a fixed element in each round, and each round accepts only one rank. Around the engine's
 * steps it chains positioned dialogs: an intro, a hint at the start of each turn, and explanations
 * wrapped around hints and steps. Before the last round it also fills the deck. shouldApply is
 * false throughout, the battle can be skipped, and any other deck is replaced by the scripted one.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.scene.BattleDialog2;
import com.vallalix.android.tapzoo.scene.BattleScene;
import com.vallalix.android.tapzoo.scene.PositionedDialog;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.NullSafeEquals;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.Arrays;
import java.util.List;

public final class TutorialTrollScript extends TutorialRules {
    /**
     * The scripted deck in slot order; allowsBattle, DeckSetupRunnable and arrangeDragons all use
     * it.
     */
    BattleDragon[] dragons = {
        new BattleDragon("Mixyn the Destructive", "Fire", 2),
        new BattleDragon("Werdyll the Learned", "Earth", 1),
        new BattleDragon("Almore the Winged", "Water", 2)
    };
    private boolean[] firstWinFlags = { true, false, false };
    /**
     * Allowed rank per round: round 0 accepts rank 2, round 1 rank 1 and round 2 rank 0.
     */
    private int[] rankOrder = { 2, 1, 0 };
    /**
     * Enemy element per index (Fire, Earth, Fire), which chooseElement returns whatever element is
     * proposed.
     */
    private ElementType[] elements = { getElement("Fire"), getElement("Earth"),
            getElement("Fire") };

    protected TutorialTrollScript(BlockRule blockRule,
            BattleDragon2 battleDefinition) {
        super(blockRule, battleDefinition);
    }

    @Override
    public boolean allowsBattle(AnimalType type) {
        // Matches by animal name, so an animal is allowed only if its name equals a scripted
        // dragon's animal name.
        boolean contained = false;
        for (BattleDragon d : dragons) {
            if (type.getName().equals(d.getAnimal().getName())) {
                contained = true;
                break;
            }
        }
        return contained;
    }

    @Override
    public boolean canStart(AnimalType[] dragonSlots, int index) {
        // A slot can be started only while it is still empty.
        return dragonSlots[index] == null;
    }

    @Override
    public boolean isRoundAllowed(int round, int rank) {
        // round must be 0 to 2; a higher round indexes past rankOrder and throws.
        return rankOrder[round] == rank;
    }

    @Override
    public Runnable wrapIntro(BattleScene scene, Runnable toRun) {
        return PositionedDialog
                .createLauncher(scene, 7,
                        "Beat Toasty twice to send him packing!\n", null,
                        toRun);
    }

    /**
     * Actions to prepare the next round, typically used to update UI cues.
     */
    @Override
    public void onTurnStart(final BattleDialog2 scene, int round) {
        // Clears the previous turn's dialogs before showing this round's hint.
        scene.dismissChildDialogs();
        if (round == 0) {
            showWithHints(scene, null, "choose2").run();
        } else if (round == 1) {
            showWithHints(scene, null, "choose3").run();
        } else if (round == 2) {
            Runnable lastRound = showWithHints(scene, null, "fight");
            // Before the last round the deck slots are filled with the scripted dragons, and then
            // the fight hint runs.
            runAll(new DeckSetupRunnable(this, scene), lastRound).run();
        }
    }

    @Override
    public Runnable wrapHint(BattleScene scene, int round, Runnable r) {
        // Rounds 0 to 2 wrap r in an explanation dialog; any other round returns r unchanged.
        switch (round) {
        case 0:
            r = PositionedDialog
                    .createLauncher(
                            scene,
                            7,
                            "Element Bonus for Almore!\nHis water attack beat\nToasty's Fire!",
                            "Tutorial/element_ring_mini.png", r);
            break;
        case 1:
            r = PositionedDialog
                    .createLauncher(
                            scene,
                            7,
                            "Oh no! Even though they both played Earth,\nToasty's higher level gave him the win!\n\nToasty beat Werdyll!",
                            null, r);
            break;
        case 2:
            r = PositionedDialog
                    .createLauncher(
                            scene,
                            8,
                            "When everything else is equal\nthe Battle Bonus determines who wins!\n\nHurray for Mixyn!!",
                            null, r);
            break;
        default:
            break;
        }
        return r;
    }

    @Override
    public Runnable wrapStep(final BattleScene scene, int round, Runnable r) {
        // Only rounds 0 and 1 get a step dialog; later rounds pass r through.
        switch (round) {
        case 0:
            r = PositionedDialog
                    .createLauncher(
                            scene,
                            7,
                            "Toasty Troll has selected Fire!\n\nAlmore has a powerful Water\nattack. Send him in now!",
                            null, r);
            break;
        case 1:
            r = PositionedDialog.createLauncher(
                    scene,
                    7,
                    "Toasty is now attacking with Earth!\n\nLet's see how he does against\nour Earth dragon Werdyll!",
                    null, r);
            break;
        default:
            break;
        }
        return r;
    }

    @Override
    public Runnable wrapReward(BattleScene scene, Runnable runnable) {
        return runnable;
    }

    @Override
    public boolean canSkip() {
        return true;
    }

    @Override
    public boolean shouldApply(int round, boolean gameOver) {
        // Returns false for every round and game state.
        return false;
    }

    @Override
    public ElementType chooseElement(int index, ElementType element) {
        return elements[index];
    }

    @Override
    public void playIntro(BattleDialog2 scene) {
        // Chain: a flag-true step launches the intro dialog, and the dialog's continuation is the
        // choose1 hint wrapping a flag-false step.
        Runnable r = PositionedDialog.createLauncher(scene, 1,
                "Toasty Troll has come to avenge the loss\n"
                        + "of Mossy Troll! Select 3 Dragons\nto take him on!", null,
                showWithHints(scene, showWithFlag(scene, null, false),
                        "choose1"));
        showWithFlag(scene, r, true).run();
    }

    @Override
    public List<BattleDragon> arrangeDragons(
            List<BattleDragon> requestedDragons) {
        // the tutorial always plays the scripted dragons
        List<BattleDragon> result = Arrays.asList(dragons);
        boolean matches = true;
        // Compares the first three requested dragons with the script, so requestedDragons must
        // hold at least three entries.
        for (int i = 0; i < 3; i++) {
            if (!NullSafeEquals.equalsNullSafe(requestedDragons.get(i), result.get(i))) {
                matches = false;
            }
        }
        // A mismatch is logged and reported as continuable, but the battle still starts with the
        // scripted dragons.
        if (!matches) {
            TapZooLog.logErrorMessage("BattleScript",
                    "User Deck mismatch.  chosen=" + requestedDragons
                            + " scripted=" + result);
            ErrorReporter
                    .report(new ContinuableException(
                            "Tutorial started with non-scripted dragons.  Overriding chosen dragons and starting Battle."));
        }
        return result;
    }
}
