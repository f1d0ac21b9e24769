/*
 * Handles taps on rows of an achievement's requirement list, so the player can act on a
 * requirement that is not yet met.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalix.android.tapzoo.game.Requirement;

class ItemClickHandler extends ThrottledItemClickListener {
    final AchievementDetailsDialog parent;
    final ListView listView;

    ItemClickHandler(AchievementDetailsDialog parent, ListView listView) {
        this.parent = parent;
        this.listView = listView;
    }

    @Override
    public void onThrottledItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        Requirement entry = (Requirement) listView.getAdapter().getItem(position);
        // onCompleted runs only when the requirement is both not satisfied and reported
        // unsatisfied for this data and achievement. It receives the activity and a
        // DismissOwnerAction built around this handler.
        if (!entry.isSatisfied(parent.data, parent.achievement) && entry.isUnsatisfied(parent.data, parent.achievement)) {
            entry.onCompleted(parent.activity, new DismissOwnerAction(this));
        }
    }
}
