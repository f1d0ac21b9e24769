/*
 * Orders elements by name with String.compareTo, which is case-sensitive, so uppercase initials
 * sort before lowercase ones.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.ElementType;

import java.util.Comparator;

class ElementNameComparator implements Comparator<ElementType> {
	final ElementGuideDialog dialog;
	ElementNameComparator(ElementGuideDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public int compare(ElementType lhs, ElementType rhs) {
		return lhs.getName().compareTo(rhs.getName());
	}
}
