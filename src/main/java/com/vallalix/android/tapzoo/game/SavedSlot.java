/*
 * Mutable record of one saved battle slot: the dragon, a flag, a count and two element genes,
 * copied field by field by SavedState.
 */
package com.vallalix.android.tapzoo.game;

public class SavedSlot {
	
	public AnimalType dragon;
	public boolean flag;
	public int count;
	public ElementType primaryGene;
	public ElementType secondaryGene;

	public SavedSlot(AnimalType animal, boolean flag, int count,
			ElementType primaryGene, ElementType secondaryGene) {
		this.dragon = animal;
		this.flag = flag;
		this.count = count;
		this.primaryGene = primaryGene;
		this.secondaryGene = secondaryGene;
	}
}
