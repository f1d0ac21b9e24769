/*
 * Builds each row of the element guide: the element's icon plus two rows of small icons. One row
 * holds the unlocked elements it is strong against, the other the unlocked elements that are
 * strong against it. Rows are recycled, so getView clears both rows before refilling them, and the
 * unlocked set is recomputed through the dialog for every row.
 */
package com.vallalix.android.tapzoo.dialog;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.game.ElementTypeRegistry;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.List;

class ElementGuideAdapter extends BaseListAdapter<ElementType> {
	final ElementGuideDialog dialog;
	LayoutInflater inflater;

	public ElementGuideAdapter(ElementGuideDialog dialog, List<ElementType> items, LayoutInflater inflater) {
		super(items, new ElementNameComparator(dialog));
		this.dialog = dialog;
		this.inflater = inflater;
	}
	
	/**
	 * Icons are 25 dp square, converted to pixels by display density and truncated; at density 1.5
	 * that gives 37.5, so 37 px.
	 */
	private void addElementIcon(LinearLayout target, ElementType e)
	{
		ImageView image = new ImageView(ZooActivity.instance);
		ImageLoader.getInstance().setImage(image, e.getImagePath(), true);
		target.addView(image, 
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, 
						ZooActivity.instance.getResources().getDisplayMetrics()), 
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, 
						ZooActivity.instance.getResources().getDisplayMetrics())
		);
	}
	
	@Override
	public View getView(ElementType item, View view, ViewGroup parent) {
		if (view == null)
		{
			view = inflater.inflate(R.layout.element_guide_entry, parent, false);
		}
		
		ImageView icon = (ImageView) view.findViewById(R.id.element_guide_entry_element);
		ImageLoader.getInstance().setImage(icon, item.getImagePath(), true);
		
		LinearLayout strong = (LinearLayout) view.findViewById(R.id.element_guide_entry_strong);
		LinearLayout weak = (LinearLayout) view.findViewById(R.id.element_guide_entry_weak);
		// A recycled view still holds the icons of the element it showed before, so without
		// clearing them the icons would pile up.
		strong.removeAllViews();
		weak.removeAllViews();
		
		for (ElementType e : dialog.getUnlockedElements(ElementTypeRegistry.getInstance().getAll()))
		{
			// Because of the else, an element that is both strong and weak relative to this one
			// appears only in the strong row.
			if (item.getStrengthAgainst(e) > 0)
			{
				addElementIcon(strong, e);
			}
			else if (e.getStrengthAgainst(item) > 0)
			{
				addElementIcon(weak, e);
			}
		}
		
		return view;
	}
}
