/*
 * Full-screen dialog that lists achievements and switches between an active list and a completed
 * list. onCreate inflates the layout and wires up the list, the back button and the toggle.
 * refresh restyles the title bar and toggle icon for the completedView flag, then starts a
 * LoadAchievementsTask that fills the list in the background. ToggleListener flips completedView
 * and calls refresh again. The item click and back listeners call dismiss, which runs the supplied
 * listener before the dialog closes.
 */
package com.vallalix.android.tapzoo.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AchievementHelper;
import com.vallalix.android.tapzoo.game.AchievementManager;

public class AchievementsDialog extends RecyclableDialog {
  final ZooActivity activity;
  final AchievementManager gameData;

  /** True when showing the completed achievements. */
  boolean completedView;
  /**
   * May be null; dismiss checks it before running it.
   */
  private Runnable dismissListener;

  public AchievementsDialog(ZooActivity activity, AchievementManager gameData, Runnable dismissListener) {
    super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    this.activity = activity;
    this.gameData = gameData;
	this.dismissListener = dismissListener;
  }

  /**
   * Set up the item click listener and load the list.
   */
  private void setupList() {
    ListView list = (ListView) findViewById(R.id.achievements_list);
    list.setOnItemClickListener(new AchievementItemClickListener(this, list));
    refresh();
  }

  private void setupBackButton() {
    if (FeatureToggle.BackButtons.enabled) {
      findViewById(R.id.back_button).setOnClickListener(new BackButtonListener3(this));
    } else {
      // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
      findViewById(R.id.back_button).setVisibility(View.INVISIBLE);
    }
  }

  private void setupToggle() {
    ImageButton toggle = (ImageButton) findViewById(R.id.toggle_achievements);
    toggle.setOnClickListener(new ToggleListener(this));
  }

  /**
   * Called once from setupList and again on every toggle, so each call must fully reset the title
   * bar, the icon and the adapter.
   */
  final void refresh() {
    View titleBar = findViewById(R.id.title_bar);
    ImageButton toggle = (ImageButton) findViewById(R.id.toggle_achievements);
    final ListView list = (ListView) findViewById(R.id.achievements_list);
    if (completedView) {
      titleBar.setBackgroundResource(R.drawable.completedachievements_1);
      toggle.setImageResource(R.drawable.activeachievements_copy);
    }
    else {
      titleBar.setBackgroundResource(R.drawable.activeachievements_1);
      toggle.setImageResource(R.drawable.completed_achievements);
    }

    if (AchievementHelper.isSupported()) {
      // Each refresh attaches a new listener, and setOnClickListener replaces the previous one.
      findViewById(R.id.amazon_achievements).setOnClickListener(new AmazonAchievementsListener(this));
      findViewById(R.id.amazon_achievements).setVisibility(View.VISIBLE);
    }
    else {
      findViewById(R.id.amazon_achievements).setVisibility(View.GONE);
    }
    // A new task starts on every call, and the list keeps its old adapter until that task's
    // onPostExecute replaces it.
    new LoadAchievementsTask(this, list).execute();
  }

  @Override
  public void dismiss() {
      if (dismissListener != null) {
          dismissListener.run();
      }
      // The listener runs before the base dismiss, whether the close comes from the back button or
      // from completing an achievement.
      super.dismiss();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.achievements_dialog);

    // The setup steps look views up by id, so they must follow setContentView.
    setupList();
    setupBackButton();
    setupToggle();
  }
}
