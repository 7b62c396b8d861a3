/*
 * Checks the reminder alarm flow against a ReminderDatabase and Robolectric's alarm manager.
 * store() writes a reminder row due thirty minutes from now. Each test then schedules it through
 * AlarmReceiver, fires AlarmReceiver.onReceive with the row's id in the Reminder_ID extra, or
 * replays a boot through BootReceiver. The auto-stream playing preference decides whether firing
 * starts MainActivity, and in both tested cases a normal reminder's row is removed.
 */
package com.torvavo.justori.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import org.robolectric.RuntimeEnvironment;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.database.ReminderDatabase;
import com.torvavo.justori.utility.AppPreferences;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** A stored auto-stream reminder gets its alarm, fires into the player, and comes back after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the app's alarm manager, from which the tests read scheduled alarms and their
     * PendingIntents.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /**
     * Inserts one row into Reminder_table with the given id, type and active flag, and returns its
     * due time of now plus 30 minutes; at 18:00 the row would hold 18:30 in dd/MM/yyyy HH:mm:ss.
     */
    private Calendar store(int id, String type, String active) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 30);
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("title", "Evening stories");
        v.put("repeat", "true");
        v.put("active", active);
        v.put("days", "");
        v.put("down_playlater", "Playlater");
        v.put("alarm_type", type);
        // HH is the 24-hour field, so an evening time is stored as 18:30, not 06:30.
        v.put("date_time", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(at.getTime()));
        v.put("outdated_alarm", "false");
        v.put("auto_play_story", "1");
        new ReminderDatabase(context).getWritableDatabase().insert("Reminder_table", null, v);
        return at;
    }

    /**
     * Returns the Intent saved inside the alarm's PendingIntent, which is what AlarmReceiver is
     * handed when the alarm fires.
     */
    private Intent alarmIntent(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void normalReminderSetsItsAlarmAndFiringStartsTheAutoStream() {
        // The id 7 is used both as the row's id and as setAlarm's argument, and the alarm intent
        // must carry it as the string "7".
        new AlarmReceiver().setAlarm(context, store(7, "normal", "true"), 7);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals("7", alarmIntent(alarm).getStringExtra("Reminder_ID"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, BootReceiver.class)));

        // An empty playing value is the state in which firing starts the player; the next test
        // sets "true" for the opposite case.
        AppPreferences.getInstance().saveautostream_playing(""); // no auto-stream running
        new AlarmReceiver().onReceive(context, alarmIntent(alarm));
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", AppPreferences.getInstance().getautostream());
        assertEquals("Evening stories", AppPreferences.getInstance().getAutoStreamRef());
        // a one-time reminder is spent: its row is gone
        assertNull(new ReminderDatabase(context).getReminder(7));
    }

    @Test
    public void alarmDuringAnotherAutoStreamStartsNothingButSpendsTheReminder() {
        store(8, "normal", "true");
        AppPreferences.getInstance().saveautostream_playing("true");
        // Fired directly with a hand-built intent and no alarm scheduled first; only the
        // Reminder_ID extra is supplied.
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class).putExtra("Reminder_ID", "8"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(new ReminderDatabase(context).getReminder(8));
    }

    @Test
    public void spendingOneReminderKeepsTheBootReceiverForTheOthers() {
        // Daily reminder 3 is scheduled first, so after one-time reminder 7 is spent the boot
        // receiver must stay enabled for reminder 3.
        new AlarmReceiver().setRepeatAlarm(context, store(3, "daily", "true"), 3, AlarmManager.INTERVAL_DAY);
        new AlarmReceiver().setAlarm(context, store(7, "normal", "true"), 7);
        AppPreferences.getInstance().saveautostream_playing("");
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class).putExtra("Reminder_ID", "7"));
        assertNull(new ReminderDatabase(context).getReminder(7));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, BootReceiver.class)));
    }

    @Test
    public void rebootReArmsActiveDailyRemindersOnly() {
        // The two daily rows differ only in active; a single alarm for id 3 at the daily interval
        // shows that the inactive row is skipped on reboot.
        store(3, "daily", "true");
        store(4, "daily", "false");
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals("3", alarmIntent(alarm).getStringExtra("Reminder_ID"));
    }
}
