/*
 * Binds an achievement's requirements to reusable list rows. Progress and completion for each row
 * are read from the given AchievementData as the row is shown.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AchievementData;
import com.vallalix.android.tapzoo.game.Requirement;
import com.vallalix.android.tapzoo.util.NullComparator;

/**
 * One row per requirement of an achievement, in definition order: its description, the progress
 * towards it, and a next-step button while it is not met.
 */
public class AchievementDetailsAdapter extends BaseListAdapter<Requirement> {
	private final Achievement2 achievement;
	private final LayoutInflater inflater;
	private final AchievementData data;

	public AchievementDetailsAdapter(Achievement2 achievement, LayoutInflater inflater,
			AchievementData data) {
		// The base class copies the requirement list and sorts the copy with this comparator.
		super(achievement.getRequirements(), new NullComparator<Requirement>());
		this.achievement = achievement;
		this.inflater = inflater;
		this.data = data;
	}

	@Override
	public View getItemView(Requirement item, View view, ViewGroup parent) {
		// A new row is inflated only when none is recycled. The icon is hidden once here, since
		// recycled rows come back already hidden.
		if (view == null) {
			view = inflater.inflate(R.layout.achievement_list_item, parent, false);
			view.findViewById(R.id.achievement_icon).setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.name)).setText(item.getDescription());
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress_bar);
		// The bar's maximum is the requirement's weight and its fill is the capped value, so both
		// are set again on every bind.
		progress.setMax(item.getWeight(data));
		progress.setProgress(item.getCappedValue(data, achievement));
		view.findViewById(R.id.nextstep_button).setVisibility(
				item.isSatisfied(data, achievement) ? View.GONE : View.VISIBLE);
		return view;
	}
}
