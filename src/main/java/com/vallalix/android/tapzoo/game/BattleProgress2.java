/*
 * Holds the player's state for one battle: which challenges are won (three flags by default) and
 * whether the battle is available. The battle definition is looked up by id at construction.
 * Changes made through recordWins or setAvailable reach the registered observers, and recordWins
 * also refreshes the chapter's progress set. isPlayable combines the linear-chapter rule with the
 * battle's requirements, and createRun starts a BattleRun tied to this object.
 */
package com.vallalix.android.tapzoo.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the wins and availability of one battle and notifies observers of
 * changes.
 */
public class BattleProgress2 {
    public BattleDefinition battle;
    private final BattlebookContext repository;
    private final boolean[] wins;
    private boolean available;
    private BattlebookSet progress;
    private List<BattleObserver> observers;

    public BattleProgress2(final BattlebookContext repository, String battleId) {
        // New progress: no challenge won and the battle not available.
        this(repository, battleId, new boolean[3], false);
    }

    public void addObserver(BattleObserver observer) {
        // The observer list is created on first registration, so an unwatched battle keeps it
        // null.
        if (observers == null) {
            observers = new ArrayList<BattleObserver>(2);
        }
        observers.add(observer);
    }

    public BattleProgress2(final BattlebookContext repository, String battleId,
            final boolean[] wins, final boolean available) {
        this.repository = repository;
        this.wins = wins;
        this.available = available;
        this.battle = BattlebookBattleCatalog.getInstance().getBattle(battleId,
                false);
    }

    public void recordWins(boolean[] wins) {
        // Merges by OR, so a won flag never reverts: stored {true,false,false} plus
        // {false,true,false} gives {true,true,false}. The argument must be no longer than the
        // stored array.
        for (int i = 0; i < wins.length; i++) {
            this.wins[i] |= wins[i];
        }
        notifyObservers();
        // Observers hear about the change before the chapter progress is refreshed.
        getProgress().refreshProgress();
    }

    public String getId() {
        return battle.getId();
    }

    public boolean isAvailable() {
        return available;
    }

    public BattleDefinition getBattle() {
        return battle;
    }

    public BattlebookSet getProgress() {
        // The chapter's progress set is fetched from the repository on first use and then cached.
        if (progress == null) {
            progress = repository.getSet(getBattle().getChapter().getId());
        }
        return progress;
    }

    public boolean[] getWins() {
        return wins;
    }

    public int countWins() {
        int count = 0;
        for (int i = 0; i < wins.length; i++) {
            if (wins[i]) {
                count++;
            }
        }
        return count;
    }

    public boolean isPlayable() {
        // in linear chapters the previous battle must have been won at least once
        if (getBattle().getChapter().isLinearBattles()
                && (getBattle().getIndex() != 0)) {
            // Takes the previous battle in the chapter (index - 1) and resolves it to its progress
            // record by id.
            BattleProgress2 previous = repository.getBattle(getBattle()
                    .getChapter().getBattle(getBattle().getIndex() - 1).getId());
            if (previous.countWins() <= 0) {
                return false;
            }
        }
        // Requirements are checked against the whole repository, not only this battle.
        return getBattle().getRequirements().isValidSelection(repository);
    }

    public BattleRun createRun() {
        return new BattleRun(repository, getBattle(), this);
    }

    public void notifyObservers() {
        if (observers != null) {
            for (BattleObserver o : observers) {
                o.onBattleChanged(this);
            }
        }
    }

    /**
     * Sets whether the battle is available and notifies observers.
     */
    public void setAvailable(boolean available) {
        this.available = available;
        notifyObservers();
    }

}
