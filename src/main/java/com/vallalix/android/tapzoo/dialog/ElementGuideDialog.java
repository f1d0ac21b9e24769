/*
 * Lists the unlocked elements, sorted by name, with their strengths and weaknesses. Unlocked
 * elements are chosen once, in the constructor, so elements unlocked while the dialog exists are
 * not added. The list view exists only after onCreate, so the adapter is attached in onStart.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.game.ElementTypeRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Show a dialog box listing the unlocked elements together with the
 * elements each one is strong and weak against.
 */
public class ElementGuideDialog extends AlertDialog {
	ListView listView;
	ElementGuideAdapter adapter;
	
	public ElementGuideDialog(ZooActivity activity) {
		super(activity);
		adapter = new ElementGuideAdapter(this, getUnlockedElements(ElementTypeRegistry.getInstance().getAll()), getLayoutInflater()); 
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Keeps the input order and returns a new list, which is empty when nothing is unlocked; the
	 * unlock state is read from the player on ZooActivity.instance.
	 */
	final List<ElementType> getUnlockedElements(Collection<ElementType> elements)
	{
		List<ElementType> result = new ArrayList<ElementType>(); 
		for (ElementType e : elements)
		{
			if (ZooActivity.instance.getPlayer().isNameUnlocked(e))
			{
				result.add(e);
			}
		}
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.element_guide_dialog);
		listView = (ListView) findViewById(R.id.elemental_guide_list_view);
		ImageButton cancel = (ImageButton) findViewById(R.id.element_guide_cancel_button);
		cancel.setOnClickListener(new CloseElementGuideListener(this));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// This runs on every start and binds the same adapter again each time.
		listView.setAdapter(adapter);
	}

}
