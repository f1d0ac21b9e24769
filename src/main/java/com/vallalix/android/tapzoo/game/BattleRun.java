/*
 * Binds a battle setup to one battle's progress. The result it builds is a BattleRunState that
 * shares the progress's wins array. After each pick that leaves the inherited cached result
 * complete, it checks the battle's first three challenges against that state and stores the
 * outcomes there.
 */
package com.vallalix.android.tapzoo.game;

import java.util.List;

/**
 * A battle setup bound to the progress of its battle; records which
 * challenges were met once the result is complete.
 */
public class BattleRun extends BattleSetup {
    private BattleProgress2 session;

    public BattleRun(BattlebookContext repository, BattleDefinition battle,
            BattleProgress2 session) {
        super(repository, battle);
        this.session = session;
    }

    @Override
    public void onPick(int slot) {
        if (cachedResult.isComplete()) {
            // Exactly three results, so the battle must define at least three challenge slots.
            boolean[] results = new boolean[3];
            List<Challenge> challenges = getSession().getBattle().getSlots();
            for (int i = 0; i < results.length; i++) {
                results[i] = challenges.get(i).check(getRunState());
            }
            getRunState().setResults(results);
        }
    }

    public BattleDefinition getBattle() {
        return (BattleDefinition) super.getConfig();
    }

    public BattleRunState getRunState() {
        return (BattleRunState) super.getResult();
    }

    public BattleProgress2 getSession() {
        return session;
    }

    @Override
    protected DragonRoster createResult() {
        // Passes the session's own wins array, so the run state and the progress share one array.
        return new BattleRunState(getBattle(), getDragonSource()
                .getSelectionLimit(), getSession().getWins());
    }

    @Override
    public BattleDragon2 getConfig() {
        return getBattle();
    }

    @Override
    public DragonRoster getResult() {
        return getRunState();
    }

}
