/*
 * Schedules and cancels local notification alarms through AlarmManager, and receives them when
 * they fire. Each schedule or build method creates an Intent aimed back at this receiver. The
 * intent carries a NotificationAction name and any prepared title, text or payload extras, and is
 * wrapped as a broadcast PendingIntent. An RTC alarm is then set at a system-clock time, worked
 * out either from a delay or from a game-clock time. The broadcast uses a fixed request code and
 * FLAG_UPDATE_CURRENT, so an intent with the same action and data replaces an earlier one, and
 * cancelAlarm relies on rebuilding that match. When an alarm fires, onReceive prepares shared
 * contexts and hands the intent to the matching NotificationAction.
 */
package com.vallalix.android.tapzoo.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.BreedingSlot;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.ObservableFlags;
import com.vallalix.android.tapzoo.game.UnlockType;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcast receiver for scheduled alarms. Each alarm intent carries an action name
 * that is resolved to a NotificationAction, which handles the received intent.
 */
public class DelayedNotificationAlarm extends BroadcastReceiver {

    /**
     * Cancels the alarm set by scheduleLandUpgradeReady. The match is on action alone, so the
     * title and text extras that alarm carried do not matter.
     */
    public static void cancelLandUpgrade(Context context) {
        cancelAlarm(context, NotificationAction.LAND_UPGRADE_READY_ACTION);
    }

    // Schedules the pending intent at the given wall-clock time
    private static void setAlarm(Context context, PendingIntent intent, long time) {
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        TapZooLog.logInfo("alarm",
                "Enqueued alarm at " + System.currentTimeMillis() + " scheduled for " + time);
        // RTC compares the time against the system wall clock and, unlike RTC_WAKEUP, does not
        // wake a sleeping device, so delivery can be late. Setting a PendingIntent that matches
        // one already set replaces the earlier alarm.
        alarm.set(AlarmManager.RTC, time,
                intent);
    }

    // Converts a game time into a system time
    public static long toSystemTime(long gameTime) {
        // Shifts a game-clock time by the current gap between the game and system clocks. Example:
        // game now 1,000,000, system now 5,000,000 and game end 1,060,000 give 1,060,000 -
        // 1,000,000 + 5,000,000 = 5,060,000, which is one minute from now.
        return gameTime - WallClock.getTimeInMillis() + WallClock.getSystemTime();
    }

    // Schedule building finished notification
    public static void scheduleBuildingFinished(Context context, ArrayList<String> animalsInBuildOrder) {
        // The first entry must be tab-separated, with a delay in milliseconds as its first field,
        // so an entry starting "3600000\t" fires an hour from now. An empty list or a non-numeric
        // field throws before anything is scheduled.
        String[] firstLine = animalsInBuildOrder.get(0).split("\t");
        Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
        intent.setAction(NotificationAction.BUILDING_FINISHED_ACTION.getName());
        // The whole list travels with the intent as a String ArrayList extra.
        intent.putExtra("ANIMALS_IN_BUILD_ORDER", animalsInBuildOrder);
        scheduleAfterDelay(context, toPendingBroadcast(context, intent),
                Long.valueOf(firstLine[0]).longValue());
    }

    private static void scheduleGameTime(Context context, PendingIntent intent,long gameEndTime) {
        setAlarm(context, intent, toSystemTime(gameEndTime));
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means any broadcast intent with the same action,
     * data and component reuses one PendingIntent and takes the newest extras. This lets each
     * action keep a single pending alarm, and lets cancelAlarm find it.
     */
    static PendingIntent toPendingBroadcast(Context context, Intent ilent) {
        return PendingIntent.getBroadcast(context.getApplicationContext(), 0,
                ilent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Besides returning the intent, this also schedules it to fire inactiveDays days from now. For
     * example, 3 days give 24*60*60*1000*3 = 259,200,000 ms, and the long literal keeps the
     * product in long arithmetic. Calling it again replaces the pending inactive alarm.
     */
    public static Intent buildInactiveIntent(Context context, int inactiveDays) {
        Intent intent = new Intent(context.getApplicationContext(),
                DelayedNotificationAlarm.class);
        intent.setAction(NotificationAction.INACTIVE_ACTION.getName());
        intent.putExtra("DAYS", inactiveDays);
        long interval = 24L*60*60*1000 * inactiveDays;
        PendingIntent pendingIntent = toPendingBroadcast(context, intent);
        DelayedNotificationAlarm.scheduleAfterDelay(context, pendingIntent, interval);
        return intent;
    }

    // Compute LTQ expiring notification
    public static Intent buildLtqExpiringIntent(Context context, Achievement2 ltq) {
        Intent intent = new Intent(context.getApplicationContext(),
                DelayedNotificationAlarm.class);
        intent.setAction(NotificationAction.LTQ_EXPIRING_ACTION.getName());
        LocalNotification notification =
                NotificationTable.getInstance().getNotification("LTQ-expiring");
        intent.putExtra("CONTENT_TITLE", notification.formatTitle());
        intent.putExtra("CONTENT_TEXT", notification.formatText(ltq.getName()));
        // The quest name as the URI path makes each quest's intent distinct, so expiring alarms
        // for different quests do not replace one another.
        intent.setData(new Uri.Builder().path(ltq.getName()).build());
        PendingIntent pendingIntent = toPendingBroadcast(context, intent);
        if (ltq.hasDateRange()) {
            // Set the expiring broadcast 24 hours before the expiration time
            long expirationTime = ltq.getDefinition().getEndDate().getTime() - 24*60*60*1000;
            // When that moment has already passed, no alarm is set but the intent is still
            // returned. Quests without a date range never get an alarm here.
            if (expirationTime > System.currentTimeMillis()) {
                setAlarm(context, pendingIntent, expirationTime);
            }
        }
        return intent;
    }

    // Compute crossbreeding finished notification
    public static Intent buildCrossbreedingFinishedIntent(
            Context context, AnimalType animalType, int nestIndex) {
        Intent intent = new Intent(context.getApplicationContext(),
                DelayedNotificationAlarm.class);
        intent.setAction(NotificationAction.CROSSBREEDING_FINISHED_ACTION.getName());
        LocalNotification notification =
                NotificationTable.getInstance().getNotification("Cross-breeding-finished");
        intent.putExtra("CONTENT_TITLE",
                notification.formatTitle(animalType.getName()));
        intent.putExtra("CONTENT_TEXT", notification.formatText());
        // The nest index lets the fired alarm identify which nest finished.
        intent.putExtra("NEST_INDEX", nestIndex);
        return intent;
    }

    // Schedule crossbreeding finished notification
    public static void scheduleCrossbreedingFinished(
            Context context, BreedingSlot slot, int slotIndex) {
        Intent intent = buildCrossbreedingFinishedIntent(
                context, slot.getOccupant().getAnimal(), slotIndex);
        // Using the slot index as the request code gives each breeding slot its own PendingIntent,
        // so finish alarms for different slots do not overwrite each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context.getApplicationContext(),
                slotIndex/*requestCode*/, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        scheduleAfterDelay(
                context, pendingIntent,
                slot.getOccupant().getRemainingMillis());
    }

    // Schedule breeding finished notification.
    public static void scheduleBreedingFinished(Context context,
            ArrayList<String> animalsInHatchOrder) {
        // This uses the same format as scheduleBuildingFinished: the first field of the first
        // entry is the delay in milliseconds.
        String[] firstLine = animalsInHatchOrder.get(0).split("\t");
        Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
        intent.setAction(NotificationAction.BREEDING_FINISHED_ACTION.getName());
        intent.putExtra("NESTS_IN_HATCH_ORDER", animalsInHatchOrder);
        scheduleAfterDelay(context, toPendingBroadcast(context, intent),
                Long.valueOf(firstLine[0]).longValue());
    }

    // Compute LTO expiring notification
    public static Intent buildLtoExpiringIntent(Context context, AnimalType animal) {
        Intent intent = new Intent(context.getApplicationContext(),
                DelayedNotificationAlarm.class);
        intent.setAction(NotificationAction.LTO_EXPIRING_ACTION.getName());
        LocalNotification notification =
                NotificationTable.getInstance().getNotification("LTO-expiring");
        intent.putExtra("CONTENT_TITLE", notification.formatTitle());
        intent.putExtra("CONTENT_TEXT", notification.formatText(animal.getName()));
        // The animal name as the URI path keeps each animal's offer alarm separate from the
        // others.
        intent.setData(new Uri.Builder().path(animal.getName()).build());
        PendingIntent pendingIntent = toPendingBroadcast(context, intent);
        long expirationTime;
        // Date-unlocked animals expire at their own end date. Any other unlock type takes the
        // level sale's expiry from the running ZooActivity instance.
        if (animal.getUnlockType() == UnlockType.DATE) {
            expirationTime = animal.getEndDate().getTime();
        } else {
            expirationTime = ZooActivity.instance.getLevelSale().getExpireTimeMillis();
        }
        // Set the expiring broadcast 24 hours before the expiration time
        expirationTime = expirationTime - 24 * 60 * 60 * 1000;
        // Offers already inside their last day get no alarm, though the intent is still returned.
        if (expirationTime > System.currentTimeMillis()) {
            setAlarm(context, pendingIntent, expirationTime);
        }
        return intent;
    }

    public static void scheduleAfterDelay(Context context, PendingIntent intent,long delay) {
        // The delay is added to the system clock, so a delay of 60,000 at system time 5,000,000
        // fires at 5,060,000.
        setAlarm(context, intent, WallClock.getSystemTime() + delay);
    }

    private static void cancelAlarm(Context context, NotificationAction alarmAction) {
        // Rebuilds an intent with the same component and action but no extras or data. Extras are
        // ignored when matching, so this finds the request-code-0 PendingIntent and cancels its
        // alarm. Alarms created with data or another request code are not matched.
        Intent ilentAlarmScheduled = new Intent(context.getApplicationContext(),
                DelayedNotificationAlarm.class);
        ilentAlarmScheduled.setAction(alarmAction.getName());
        PendingIntent pendingIntent = toPendingBroadcast(context, ilentAlarmScheduled);
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }

    public static void scheduleHarvestAvailable(Context context,
            GameGrid grid) {
        AnimalCage tallestBuilding = grid.getLargestBuilding();
        Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
        intent.setAction(NotificationAction.HARVEST_AVAILABLE_ACTION.getName());
        // The largest building's grow duration sets how far ahead the harvest reminder fires.
        long delay = tallestBuilding.getAnimalType().getGrowDurationMillis();
        // The readiness check below uses the game clock plus the delay, while the alarm itself
        // uses the same delay on the system clock.
        long harvestAlarmTime = WallClock.getTimeInMillis() + delay;
        intent.putExtra("NOTIFICATION_TITLE_AND_TEXT",
                        buildHarvestNotification(grid.getBuildings(), harvestAlarmTime));
        scheduleAfterDelay(context, toPendingBroadcast(context, intent),
                delay);
    }

    public static String[] buildHarvestNotification(
            List<AnimalCage> animalCages, long alarmTime) {
        // Collects the cages that will be harvestable at alarmTime and picks a template by how
        // many there are. Example: three ready cages give "Harvesting-moreThan2" with the title
        // formatted from the first cage's name and the number 2. No ready cages return null.
        List<AnimalCage> ready = new ArrayList<AnimalCage>();
        for (AnimalCage animalCage : animalCages) {
            if (animalCage.isHarvestableAt(alarmTime)) {
                ready.add(animalCage);
            }
        }
        String notificationName;
        if (ready.size() > 2) {
            notificationName = "Harvesting-moreThan2";
        } else if (ready.size() == 2) {
            notificationName = "Harvesting-2";
        } else if (ready.size() == 1) {
            notificationName = "Harvesting-1";
        } else {
            return null;
        }
        LocalNotification notification =
            NotificationTable.getInstance().getNotification(notificationName);
        // Returns the title, then the text, then the template name. The title receives the first
        // ready cage's lowercased name and the count of the other ready cages.
        return new String[] {
                notification.formatTitle(ready.get(0).getName().toLowerCase(), ready.size() - 1),
                notification.formatText(), notificationName };
    }

    public static void cancelInactive(Context context) {
        // Cancels the alarm scheduled by buildInactiveIntent, matching on action alone.
        cancelAlarm(context, NotificationAction.INACTIVE_ACTION);
    }

    public static void scheduleLandUpgradeReady(Context context, GameGrid grid) {
        Intent intent = new Intent(context.getApplicationContext(),
                DelayedNotificationAlarm.class);
        intent.setAction(NotificationAction.LAND_UPGRADE_READY_ACTION.getName());
        LocalNotification notification =
                NotificationTable.getInstance().getNotification("Land_expansion-finished");
        intent.putExtra("CONTENT_TITLE",
                String.format(notification.formatTitle()));
        intent.putExtra("CONTENT_TEXT",
                notification.formatText());
        // The grid end time is on the game clock, so scheduleGameTime converts it to system time
        // before setting the alarm.
        scheduleGameTime(context, toPendingBroadcast(context, intent), grid.getEndTime());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Called by the system alarm, so the contexts are set up here before handling the action.
        DeviceId.setContext(context);
        String intentName = intent.getAction();
        ImageLoader.setContext(context);
        // A fence is created from the game database before dispatch and is passed to the handler.
        ObservableFlags fence = GameDatabase.getInstance(context).createFence();
        TapZooLog.logInfo("alarm",
                "onReceive: at " + System.currentTimeMillis() + ", intent action: " + intentName);
        // The action name chooses the NotificationAction, whose handle method does the work for
        // this alarm.
        NotificationAction alarmAction = NotificationAction.fromAction(intentName);
        alarmAction.handle(context, intent, fence);
    }
}
