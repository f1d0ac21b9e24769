/*
 * Snapshot of a battle roster: the result, a timestamp, several totals, the battle id and one
 * SavedSlot per slot. One constructor copies a given set of slots; the other reads everything from
 * a DragonRoster.
 */
package com.vallalix.android.tapzoo.game;

public class SavedState {

    public boolean completed;
    public long timestamp;
    public int level;
    public long elapsed;
    public long startedAt;
    public String battleId;
    public final int slotCount;
    public SavedSlot [] slots;

    public SavedState(String battleId, long timestamp, boolean completed, int level, long elapsed, long startedAt, SavedSlot [] slots, int slotCount) {
        this.battleId = battleId;
        this.timestamp = timestamp;
        this.completed = completed;
        this.level = level;
        this.elapsed = elapsed;
        this.startedAt = startedAt;
        this.slotCount = slotCount;
        // Only the first slotCount entries are copied, each into a new SavedSlot, so the passed
        // array must hold at least that many non-null slots; later changes to those slots do not
        // reach this state.
        this.slots = new SavedSlot[slotCount];
        for (int i = 0; i < slotCount; i++) {
        	this.slots[i] = new SavedSlot(slots[i].dragon, slots[i].flag, slots[i].count, slots[i].primaryGene, slots[i].secondaryGene);
        }
    }

	public SavedState(DragonRoster roster) {
		this.completed = roster.isVictory();
		this.timestamp = WallClock.getTimeInMillis();
		// Filled from the roster as written: level from the total count, elapsed from the coin
		// reward and startedAt from the point reward.
		this.level = roster.getTotalCount();
		this.elapsed = roster.getCoinReward();
		this.startedAt = roster.getPointReward();
		this.battleId = roster.getSource().getId();
		this.slotCount = roster.getSize();
		this.slots = new SavedSlot[slotCount];
        for (int i = 0; i < slotCount; i++) {
        	// Per slot, flag records whether that round was won, count holds the dragon's level,
        	// primaryGene the slot's element and secondaryGene the dragon's own element.
        	this.slots[i] = new SavedSlot(roster.getDragon(i).getAnimal(), roster.isRoundWon(i),
        			roster.getDragon(i).getLevel(), roster.getSlotElement(i), roster.getDragon(i).getElement());
        }
	}
}
