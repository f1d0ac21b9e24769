/*
 * Holds one named notification template, made of a title, a text and an enabled flag, and either
 * posts it or schedules it. Templates use "%@" placeholders, which are turned into "%s" at
 * construction so formatTitle and formatText can use String.format. Every show overload funnels
 * into popNotification. That method does nothing when the template is disabled; otherwise it posts
 * a notification whose tap opens ZooActivity with the given action and an optional extra. schedule
 * instead sends the formatted strings to DelayedNotificationAlarm as an alarm intent due a day
 * later.
 */
package com.vallalix.android.tapzoo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.TapZooLog;

public class LocalNotification {

    private String name;
    private String title;
    private String text;
    private boolean enabled;

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private void popNotification(Context context,String contentTitle, String contentText,
            String actionCode, String extraName, int extraIntValue,
            String extraStringValue) {
        // The log line comes before the enabled check, so disabled templates still leave a trace.
        TapZooLog.logInfo("alarm", "popNotification at " + WallClock.getSystemTime() +
                " with enabled " + isEnabled() + ", title '" + contentTitle + "', content '" + contentText + "'");
        if (!isEnabled())
            return;
        NotificationManager notificationMgr =
            (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = createIntent(context, actionCode);
        // When extraName is null no extra is added. Otherwise a non-null string value takes
        // precedence over the int value.
        if (extraName != null) {
            if (extraStringValue != null) {
                intent.putExtra(extraName, extraStringValue);
            }
            else {
                intent.putExtra(extraName, extraIntValue);
            }
        }
        Notification notification = buildNotification(context, contentTitle, contentText,
                R.drawable.icon_notification, intent);
        // The fixed ID means each posted notification replaces the one currently shown rather than
        // stacking.
        notificationMgr.notify(1/*ID of notification*/, notification);
    }

    private static PendingIntent toPendingActivity(Context context, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means an existing matching pending intent takes
        // the new extras.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static Intent createIntent(Context context, String actionCode) {
        Intent intent = new Intent(context, ZooActivity.class);
        intent.setAction(actionCode);
        return intent;
    }

    private String toJavaFormat(String unixString) {
        // For example, "%@ is ready" becomes "%s is ready", ready for String.format.
        return unixString.replaceAll("%@", "%s");
    }

    public LocalNotification(CsvRow csvRow) {
        // Any nonzero isEnabled value enables the template.
        this(
            csvRow.getString("notificationName"),
            csvRow.getString("titleText"),
            csvRow.getString("text"),
            csvRow.getInt("isEnabled") != 0);
    }

    private static Notification buildNotification(Context context, String title, String text,
            int iconId, Intent intent) {
        Notification notification = new Notification.Builder(context.getApplicationContext())
                .setSmallIcon(iconId).setWhen(WallClock.getSystemTime()).setContentTitle(title)
                .setContentText(text).setContentIntent(toPendingActivity(context, intent)).build();
        // Lights are added to the defaults, and auto-cancel dismisses the notification once it is
        // tapped.
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    public LocalNotification(String notificationName, String titleText, String text, boolean enabled) {
        this.name = notificationName;
        this.title = toJavaFormat(titleText);
        this.text = toJavaFormat(text);
        this.enabled = enabled;
    }

    public String formatTitle(Object... args) {
        // For example, "%s is ready" with "Lion" gives "Lion is ready". A missing argument for a
        // placeholder throws, and surplus arguments are ignored.
        return String.format(title, args);
    }

    /**
     * Shows this notification a day from now, through an alarm with the given action.
     */
    public void schedule(Context context, String actionCode) {
        Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
        intent.setAction(actionCode);
        // Both strings are formatted with no arguments, so this only suits templates without
        // placeholders.
        intent.putExtra("CONTENT_TITLE", formatTitle());
        intent.putExtra("CONTENT_TEXT", formatText());
        DelayedNotificationAlarm.scheduleAfterDelay(context,
                DelayedNotificationAlarm.toPendingBroadcast(context, intent), 24L * 60 * 60 * 1000);
    }

    public void show(Context context,String actionCode) {
        // Posts the converted templates as they are, without formatting arguments.
        show(context, title, text, actionCode);
    }

    public String formatText(Object... args) {
        return String.format(text, args);
    }

    public void show(Context context, String contentTitle, String contentText, String actionCode) {
        // -1 fills the unused int value; with a null extra name no extra is attached.
        show(context, contentTitle, contentText, actionCode, null, -1);
    }

    public void show(Context context, String contentTitle, String contentText,
            String actionCode, String extraName, int extraValue) {
        popNotification(context, contentTitle, contentText, actionCode, extraName, extraValue, null);
    }

    public void show(Context context, String contentTitle, String contentText, String actionCode,
            String extraName, String extraStringValue) {
        // When extraStringValue is null, popNotification falls back to putting this -1 under
        // extraName.
        popNotification(context, contentTitle, contentText, actionCode, extraName, -1, extraStringValue);
    }
}
