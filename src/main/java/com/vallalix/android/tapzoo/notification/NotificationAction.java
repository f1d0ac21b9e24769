package com.vallalix.android.tapzoo.notification;

import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.game.ObservableFlags;

import java.util.ArrayList;

/**
 * The kinds of scheduled alarm. The name is the intent action of the alarm and of the notification
 * that brings the player back to the game.
 */
public enum NotificationAction {
	BREEDING_FINISHED_ACTION("Breeding-finished"),
	BUILDING_FINISHED_ACTION("Building-finished"),
	CROSSBREEDING_FINISHED_ACTION("Cross-breeding-finished"),
	HARVEST_AVAILABLE_ACTION(null),
	INACTIVE_ACTION("Inactive"),
	LAND_UPGRADE_READY_ACTION("Land_expansion-finished"),
	LTO_EXPIRING_ACTION("LTO-expiring"),
	LTQ_EXPIRING_ACTION("LTQ-expiring"),
	TUTORIAL_INCOMPLETE_ACTION("Tutorial");

	/** Row of Parameters/LocalNotifications.csv; its isEnabled decides whether it is shown. */
	private final String notificationName;

	NotificationAction(String notificationName) {
		this.notificationName = notificationName;
	}

	public String getName() {
		return name();
	}

	/**
	 * Takes the constant name as getName gives it, not the table row name; an unknown action
	 * throws IllegalArgumentException.
	 */
	public static NotificationAction fromAction(String action) {
		return valueOf(action);
	}

	/**
	 * Shows the notification of a fired alarm unless the player turned its kind off in the settings
	 * (breeding: selected, crossbreeding: highlighted, harvest: expanded, LTO: dimmed). Alarms that
	 * carry a list ("delay\ttitle\ttext" lines, earliest first) show the first line and schedule the
	 * rest.
	 */
	public void handle(Context context, Intent intent, ObservableFlags settings) {
		// Null for HARVEST_AVAILABLE_ACTION, whose row name comes with the alarm's extras instead.
		String name = notificationName;
		String title = intent.getStringExtra("CONTENT_TITLE");
		String text = intent.getStringExtra("CONTENT_TEXT");
		String extraName = null;
		String extraValue = null;
		ArrayList<String> lines = null;
		switch (this) {
		case BREEDING_FINISHED_ACTION:
			if (!settings.isSelected()) return;
			lines = intent.getStringArrayListExtra("NESTS_IN_HATCH_ORDER");
			break;
		case BUILDING_FINISHED_ACTION:
			// Building notices have no settings switch here, so they are always shown.
			lines = intent.getStringArrayListExtra("ANIMALS_IN_BUILD_ORDER");
			break;
		case CROSSBREEDING_FINISHED_ACTION:
			if (settings.isHighlighted()) {
				// Shown here with its nest index, then the method returns, so this kind never
				// reaches the list handling.
				NotificationTable.getInstance().getNotification(name).show(context, title, text,
						getName(), "NEST_INDEX", intent.getIntExtra("NEST_INDEX", 0));
			}
			return;
		case HARVEST_AVAILABLE_ACTION:
			// Holds the title, the text and the row name, in that order; a missing array shows
			// nothing.
			String[] titleAndText = intent.getStringArrayExtra("NOTIFICATION_TITLE_AND_TEXT");
			if (!settings.isExpanded() || titleAndText == null) return;
			title = titleAndText[0];
			text = titleAndText[1];
			name = titleAndText[2];
			break;
		case INACTIVE_ACTION:
			LocalNotification inactive = NotificationTable.getInstance().getNotification(name);
			title = inactive.formatTitle();
			// Title and text come from the table row, and the day count defaults to 0.
			text = inactive.formatText(intent.getIntExtra("DAYS", 0));
			break;
		case LTO_EXPIRING_ACTION:
			if (!settings.isDimmed()) return;
			extraName = "animalName";
			// The animal name is the path of the alarm's data URI.
			extraValue = intent.getData().getPath();
			break;
		default:
			break;
		}
		if (lines != null) {
			// Removes from the intent's own list, which must hold at least one line.
			String[] first = lines.remove(0).split("\t");
			title = first[1];
			text = first[2];
			ArrayList<String> rest = new ArrayList<String>();
			for (String line : lines) {
				// The limit of 2 keeps the title and text together in the second part.
				String[] delayAndTexts = line.split("\t", 2);
				// Delays become relative to the first line and are never negative: a first line of
				// 600 and a next line of 900 give 300, and an earlier line gives 0.
				rest.add(Math.max(0, Long.parseLong(delayAndTexts[0]) - Long.parseLong(first[0]))
						+ "\t" + delayAndTexts[1]);
			}
			// Remaining building lines are rescheduled as building alarms, and remaining breeding
			// lines as breeding alarms.
			if (rest.size() > 0 && this == BUILDING_FINISHED_ACTION) {
				DelayedNotificationAlarm.scheduleBuildingFinished(context, rest);
			} else if (rest.size() > 0) {
				DelayedNotificationAlarm.scheduleBreedingFinished(context, rest);
			}
		}
		NotificationTable.getInstance().getNotification(name).show(context, title, text, getName(),
				extraName, extraValue);
	}
}
