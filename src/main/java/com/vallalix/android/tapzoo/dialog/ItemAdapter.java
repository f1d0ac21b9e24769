/*
 * Achievement list adapter variant that shows each entry with its large icon and hides the
 * progress bar and complete button.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AchievementDefinition;
import com.vallalix.android.tapzoo.ui.ViewQuery;

import java.util.List;

public class ItemAdapter extends AchievementListAdapter {

    public ItemAdapter(List<Achievement2> itemList, LayoutInflater inflater) {
        super(itemList, inflater);
    }

    @Override
    void fillDetails(View view, Achievement2 item) {
        ViewQuery.of(view).id(R.id.progress_bar_view).hide();
        ViewQuery.of(view).id(R.id.complete_button).hide();
    }

    @Override
    public String getIconName(AchievementDefinition def) {
        return def.getLargeIcon();
    }

}
