/*
 * Builds the adapter for the achievements dialog's current mode off the main thread. Back on the
 * main thread, it installs that adapter in the list and shows or hides the empty-list message.
 * completedView is read twice: once in the background step to pick the list, and again when
 * choosing the empty-message wording.
 */
package com.vallalix.android.tapzoo.dialog;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;

/**
 * Asynchronously load the achievements.
 */
class LoadAchievementsTask extends
    AsyncTask<Void, Void, AchievementListAdapter> {
  final AchievementsDialog owner;
  final ListView listView;

  LoadAchievementsTask(AchievementsDialog owner, ListView listView) {
    this.owner = owner;
    this.listView = listView;
  }

  @Override
  protected AchievementListAdapter doInBackground(Void... params) {
    return buildAdapter(params);
  }

  protected AchievementListAdapter buildAdapter(Void... params) {
    // The completed mode wraps getPendingOffers() in an ItemAdapter; the active mode wraps
    // getVisibleActive() in an ActiveAchievementAdapter.
    return owner.completedView ?
        new ItemAdapter(owner.gameData.getPendingOffers(),
            owner.getLayoutInflater()) :
            new ActiveAchievementAdapter(
            owner.gameData.getVisibleActive(), owner.getLayoutInflater());
  }
  @Override
  protected void onPostExecute(AchievementListAdapter adapter) {
    onListLoaded(adapter);
  }
  protected void onListLoaded(AchievementListAdapter adapter) {
    // onPostExecute runs on the main thread, which is why the adapter and the message view are
    // touched here and not in doInBackground.
    listView.setAdapter(adapter);
    // The empty message is shown here when the list has no items and hidden when it has items.
    TextView noAchievements = (TextView) owner.findViewById(R.id.message_no_achievements);
    // Example: an empty list while completedView is false gives "There are no active
    // achievements."
    if (adapter.getCount() == 0) {
      noAchievements.setText("There are no "
          + (owner.completedView ? "completed" : "active") + " achievements.");
      noAchievements.setVisibility(View.VISIBLE);
    } else {
      noAchievements.setVisibility(View.GONE);
    }
  }
}
