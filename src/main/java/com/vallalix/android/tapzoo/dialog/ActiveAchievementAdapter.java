/*
 * Adapter for the active achievements list. A row for an achievement that can be completed shows
 * only its complete button. Any other row shows the progress bar, filled from getProgress(), and
 * the next-step button. Rows take their icon from the definition's small icon.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.AchievementDefinition;
import com.vallalix.android.tapzoo.ui.ViewQuery;

import java.util.List;

public class ActiveAchievementAdapter extends AchievementListAdapter {

  public ActiveAchievementAdapter(List<Achievement2> listItems,
      LayoutInflater layoutInflater) {
    super(listItems, layoutInflater);
  }

  @Override
  void fillDetails(View view, Achievement2 achievement) {
    // Both branches set all three views explicitly, so the visibility a row shows depends only on
    // this achievement.
    if (achievement.canComplete()) {
      ViewQuery.of(view).id(R.id.progress_bar_view).hide();
      ViewQuery.of(view).id(R.id.nextstep_button).hide();
      ViewQuery.of(view).id(R.id.complete_button).show();
    } else {
      ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress_bar);
      progress.setProgress(achievement.getProgress());
      ViewQuery.of(view).id(R.id.progress_bar_view).show();
      ViewQuery.of(view).id(R.id.nextstep_button).show();
      ViewQuery.of(view).id(R.id.complete_button).hide();
    }
  }

   public String getIconName(AchievementDefinition def) {
    return def.getSmallIcon();
  }
}
