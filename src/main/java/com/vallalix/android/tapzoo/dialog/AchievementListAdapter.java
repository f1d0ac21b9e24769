/*
 * Fills one achievement row, either recycled or newly inflated, with the achievement's name, an
 * expiry countdown, subclass-supplied details and an icon, and then marks it as highlighted or
 * not. Subclasses supply the icon name and the detail fields. shouldHighlight decides whether the
 * row is marked as completable now. The mark is either a glow border or an arrow, depending on the
 * configured platform name.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AchievementDefinition;
import com.vallalix.android.tapzoo.game.ArrowController;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.List;

public abstract class AchievementListAdapter extends BaseListAdapter<Achievement2> {

    private final LayoutInflater inflater;

    public AchievementListAdapter(List<Achievement2> items, LayoutInflater inflater) {
        // Items go to the base adapter together with an AchievementComparator, which sets the row
        // order.
        super(items, new AchievementComparator());
        this.inflater = inflater;
    }

    /**
     * Subclass hook that maps a definition to the image name ImageLoader uses for the row icon.
     */
    abstract String getIconName(AchievementDefinition def);

    @Override
    public View getView(Achievement2 achievement, View convertView, ViewGroup parent) {
        // Rows are recycled, so each visual state set below is reset on the other branch;
        // otherwise a reused row would keep the previous achievement's label, glow or arrow.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.achievement_list_item, null);
        }
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(achievement.getName());
        TextView leftTimeLabel = (TextView) view.findViewById(R.id.ltq_description);
        // Only time-limited achievements that are not yet complete show a countdown. Other rows
        // hide the label with GONE, so it takes no space.
        if (achievement.hasDateRange() && !achievement.isComplete()) {
            leftTimeLabel.setText("Expires in " + TimeFormatter.formatDuration(achievement.getSecondsRemaining()));
            view.findViewById(R.id.ltq_description).setVisibility(View.VISIBLE);
        }
        else {
            view.findViewById(R.id.ltq_description).setVisibility(View.GONE);
        }
        fillDetails(view, achievement);
        ImageView image = (ImageView) view.findViewById(R.id.achievement_icon);

        ImageLoader.getInstance().setImage(image, getIconName(achievement.getDefinition()), true);

        View layout = view.findViewById(R.id.glow_layout);
        ImageView arrow = (ImageView) view.findViewById(R.id.item_arrow);
        // On non-matching platforms any glow is cleared and the arrow is used. The matching
        // platform hides the arrow and uses the glow border instead.
        if (!ZooConfig.getPlatformName().equals("samsung")) {
            if (layout != null && layout.getBackground() != null) {
                layout.setBackgroundResource(0);
            }
            if (arrow != null) {
                if (shouldHighlight(achievement) && arrow.getVisibility() != View.VISIBLE) {
                    arrow.setVisibility(View.VISIBLE);
                }
                else if (convertView != null && arrow.getVisibility() != View.GONE) {
                    arrow.setVisibility(View.GONE);
                }
            }
        }
        else {
            if (arrow != null) {
                arrow.setVisibility(View.GONE);
            }
            if (layout != null) {
                if (shouldHighlight(achievement)) {
                    layout.setBackgroundResource(R.drawable.border_glow);
                }
                else {
                    if (layout.getBackground() != null) {
                        layout.setBackgroundResource(0);
                    }
                }
            }
        }
        return view;
    }

    abstract void fillDetails(View view, Achievement2 item);

    /**
     * True only when the achievement can be completed and ArrowController's current target filter
     * also selects its definition.
     */
    protected boolean shouldHighlight(Achievement2 item) {
        return item.canComplete()
                && ArrowController.getInstance().getTargetFilter().shouldTargetAchievementForComplete2(item.getDefinition());
    }

}
