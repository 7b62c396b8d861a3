/*
 * Receives scheduled reminder broadcasts and schedules or cancels them. onReceive reads the
 * reminder id from the string extra "Reminder_ID" and loads that row from ReminderDatabase. For
 * the types "normal", "daily" and "weekly" it may start MainActivity in a fresh task after saving
 * an autostream flag and copying the reminder's playback settings into AppPreferences and AppData.
 * setAlarm and setRepeatAlarm use the reminder id as the PendingIntent request code, which
 * cancelAlarm relies on, and they enable BootReceiver. The alarmManager, pendingIntent and
 * reminderId fields are instance state shared between these calls.
 */
package com.torvavo.justori.reminder;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.database.ReminderDatabase;
import com.torvavo.justori.utility.AppPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlarmReceiver extends WakefulBroadcastReceiver {

	/**
	 * Holds the AlarmManager and PendingIntent from the latest setAlarm, setRepeatAlarm or
	 * cancelAlarm call; each call overwrites both.
	 */
	public AlarmManager alarmManager;
	public PendingIntent pendingIntent;
    /**
     * Set by onReceive from the loaded reminder; cleandb_alarm and check_weekly_days pass this
     * field, not their id argument, to cancelAlarm, so they depend on onReceive having set it
     * first on this instance.
     */
    public int reminderId;

	/**
	 * The reminder id is both the PendingIntent request code and the notification id, so a second
	 * call with the same id replaces the shown notification, and FLAG_UPDATE_CURRENT refreshes its
	 * extras.
	 */
	private void callnotification(Context context, int id, String alarm_name) {
		// Set the notification content text and image
		// Intent in case the notification is selected
		Intent intent = new Intent(context, LoginActivity.class);

		intent.putExtra("Reminder_ID", Integer.toString(id));

		PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Sound is the raw resource "noty" inside this app's own package.
		Uri alarmSound = Uri.parse("android.resource://"
				+ context.getPackageName() + "/raw/noty");

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context)
				.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
								R.mipmap.appico))
				.setSmallIcon(R.mipmap.appico)
				.setContentTitle(
						context.getResources().getString(R.string.app_name))
				.setTicker(alarm_name).setContentText(alarm_name)
				.setSound(alarmSound).setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.setVibrate(new long[] { 1000, 1000, 1000 })
				.setOnlyAlertOnce(true);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, builder.build());

	}

	/**
	 * PendingIntent matching ignores extras, so this bare intent still matches the one built in
	 * setAlarm, provided request_code equals the ALARM_ID used there. Once no other reminder is
	 * stored, this also disables BootReceiver, which the schedulers enable.
	 */
	public void cancelAlarm(Context context, int request_code) {
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent myIntent = new Intent(context, AlarmReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(context, request_code,
				myIntent, PendingIntent.FLAG_IMMUTABLE);

		alarmManager.cancel(pendingIntent);

		// BootReceiver stays enabled while another reminder is stored.
		for (Reminder other : new ReminderDatabase(context).getAllReminders()) {
			// Returns at the first stored reminder whose id differs. With stored ids 3 and 5 and
			// request_code 3, it returns on 5; with only 3 stored, BootReceiver is disabled even
			// though row 3 still exists, as happens when cleandb_alarm cancels before deleting.
			if (other.getID() != request_code) {
				return;
			}
		}

		ComponentName receiver = new ComponentName(context, BootReceiver.class);
		PackageManager pm = context.getPackageManager();

		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);

	}

	/**
	 * For a weekly reminder whose repeat is "false", compares the last comma-separated entry of
	 * days, ignoring case, with today's full weekday name in the default locale. On a match it
	 * cancels the alarm and deletes the row. With days "Monday,Friday", a Friday removes it and a
	 * Monday keeps it.
	 */
	public void check_weekly_days(Context context, int id) {
		ReminderDatabase db = new ReminderDatabase(context);

		Reminder reminderDb = db.getReminder(id);

		String days = reminderDb.getDays();

		if (reminderDb.getRepeat().equals("false")) {

			List<String> selecteddays = Arrays.asList(days.split(","));

			int getlastitem = selecteddays.size();

			Calendar calendar = Calendar.getInstance();
			String current_day = calendar.getDisplayName(Calendar.DAY_OF_WEEK,
					Calendar.LONG, Locale.getDefault());

			if (selecteddays.get(getlastitem - 1).toLowerCase()
					.equals(current_day.toLowerCase()))

			{
				cancelAlarm(context, reminderId);
				db.deleteReminder_db(id);

			}
		}
	}

	/**
	 * Same test as check_weekly_days but case-sensitive; on a match it marks the row outdated
	 * instead of deleting it.
	 */
	public void check_weekly_days_for_inactivealarm(Context context, int id) {
		ReminderDatabase db = new ReminderDatabase(context);

		Reminder reminderDb = db.getReminder(id);

		String days = reminderDb.getDays();

		if (reminderDb.getRepeat().equals("false")) {

			List<String> selecteddays = Arrays.asList(days.split(","));

			int getlastitem = selecteddays.size();

			Calendar calendar = Calendar.getInstance();
			String current_day = calendar.getDisplayName(Calendar.DAY_OF_WEEK,
					Calendar.LONG, Locale.getDefault());

			if (selecteddays.get(getlastitem - 1).equals(current_day))

			{
				update_outdated_alarm(context, id);

			}
		}
	}

	/**
	 * Cancels first, then deletes; an exception from either step is printed and swallowed, so
	 * onReceive still returns normally.
	 */
	public void cleandb_alarm(Context context, int id) {

		try {

			cancelAlarm(context, reminderId);

			ReminderDatabase db = new ReminderDatabase(context);
			db.deleteReminder_db(id);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats the current moment as two-digit day/month, four-digit year and 24-hour time, then
	 * saves that string as the alarm time in AppPreferences.
	 */
	public void get_current_date_time() {
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		System.out.println(dateFormat.format(cal.getTime()));
		AppPreferences.getInstance().save_alarm_time(
				dateFormat.format(cal.getTime()));
	}

	/**
	 * Copies the reminder's download/play-later value and title into AppPreferences and its
	 * auto-play value into the static AppData.at_auto_play, then records the fire time.
	 */
	public void get_downloaded_or_playlater(Context context, int id) {

		ReminderDatabase db = new ReminderDatabase(context);

        Reminder fetch_reminder = db.getReminder(id);

		AppPreferences.getInstance().savedown_play(
                fetch_reminder.getDown_playlater());
		AppPreferences.getInstance().saveAutoStreamRef(
                fetch_reminder.getTitle());
		AppData.at_auto_play = fetch_reminder.getAuto_play_story();

		get_current_date_time();

	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String gettitle_story = "";
		// parseInt throws if the extra is absent or not numeric; both schedulers store the id as a
		// decimal string.
		int id = Integer
				.parseInt(intent.getStringExtra("Reminder_ID"));

		ReminderDatabase db = new ReminderDatabase(context);

        Reminder fetch_reminder = db.getReminder(id);

		gettitle_story = fetch_reminder.getTitle();

		List<String> listthis_alarm_audio = new ArrayList<String>();

		reminderId = fetch_reminder.getID();

		Calendar now = Calendar.getInstance();

		String getcurrent_day_of_week = now.getDisplayName(Calendar.DAY_OF_WEEK,
				Calendar.LONG, Locale.getDefault());

		String alarmtype = fetch_reminder.getmAlarmtype();

		// The three type checks are separate ifs; an alarmtype matching none of them does nothing.
		if (alarmtype.equals("normal")) {

			// Playback is skipped when the reminder is inactive or a non-empty autostream value is
			// already stored.
			if (fetch_reminder.getActive().equals("false")
					|| !AppPreferences.getInstance().getautostream_playing()
							.equals("")) {

			} else {

				Intent mainIntent = new Intent(context, MainActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
				// non-activity context.
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);

                AppPreferences.getInstance().saveautostream("true");
                context.startActivity(mainIntent);

                get_downloaded_or_playlater(context, id);

            }
            // A normal reminder is cancelled and deleted after it fires, whether or not playback
            // was started.
            cleandb_alarm(context, id);

		}

		// Daily reminders are neither cancelled nor deleted here; the interval set by
		// setRepeatAlarm fires them again.
		if (alarmtype.equals("daily")) {

			if (fetch_reminder.getActive().equals("true")
					&& AppPreferences.getInstance().getautostream_playing()
							.equals("")) {
				Intent mainIntent = new Intent(context, MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppPreferences.getInstance().saveautostream("true");
                context.startActivity(mainIntent);

                get_downloaded_or_playlater(context, id);

            }

		}

		if (alarmtype.equals("weekly")) {
			Calendar calendar = Calendar.getInstance();
			String current_day = calendar.getDisplayName(Calendar.DAY_OF_WEEK,
					Calendar.LONG, Locale.getDefault());

			String days = fetch_reminder.getDays();

			List<String> selecteddays = Arrays.asList(days.split(","));

			// On a day that is not listed, a weekly alarm does nothing.
			if (containsDay(selecteddays, current_day))

			{

				if (fetch_reminder.getActive().equals("false")
						|| !AppPreferences.getInstance().getautostream_playing()
								.equals("")) {
				} else {
					Intent mainIntent = new Intent(context, MainActivity.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppPreferences.getInstance().saveautostream("true");
                    context.startActivity(mainIntent);

                    get_downloaded_or_playlater(context, id);

                }

                // Runs on every listed day even when playback was skipped, so a non-repeating
                // weekly reminder is removed on its last listed day.
                check_weekly_days(context, id);

            }

		}

	}

	// for one time

	public void setAlarm(Context context, Calendar calendar, int ALARM_ID) {
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("Reminder_ID", Integer.toString(ALARM_ID));

		// FLAG_CANCEL_CURRENT discards any earlier PendingIntent with this request code, so the
		// new extra takes effect.
		pendingIntent = PendingIntent.getBroadcast(context, ALARM_ID, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis();
		// The delay is target − now, so a target in the past fires at once. A target 30 minutes
		// ahead gives elapsedRealtime() + 1,800,000 ms. ELAPSED_REALTIME_WAKEUP counts from boot,
		// so wall-clock changes do not shift the alarm.
		long diffTime = calendar.getTimeInMillis() - currentTime;

		// AlarmManager.set may be delivered inexactly on newer Android versions.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
				.elapsedRealtime() + diffTime, pendingIntent);

		ComponentName receiver = new ComponentName(context, BootReceiver.class);
		PackageManager pm = context.getPackageManager();

		// Enabled so BootReceiver receives events after a restart, when AlarmManager alarms are
		// lost.
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

	}

	/**
	 * Uses the same target-minus-now delay as setAlarm; RepeatTime is the interval in
	 * milliseconds, for example 86,400,000 for one day.
	 */
	public void setRepeatAlarm(Context context, Calendar calendar,
			int ALARM_ID, long RepeatTime) {

		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("Reminder_ID", Integer.toString(ALARM_ID));

		pendingIntent = PendingIntent.getBroadcast(context, ALARM_ID, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis();
		long diffTime = calendar.getTimeInMillis() - currentTime;

		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + diffTime, RepeatTime,
				pendingIntent);

		// to get alarm back if device boot

		ComponentName receiver = new ComponentName(context, BootReceiver.class);
		PackageManager pm = context.getPackageManager();

		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

	}

	/**
	 * Writes "true" into the reminder's outdated flag through the database.
	 */
	public void update_outdated_alarm(Context context, int id) {
		ReminderDatabase db = new ReminderDatabase(context);
		db.updateoutdated_alarm("true", id);
	}

	/**
	 * Linear scan with both sides lower-cased, so "monday" matches "Monday"; entries are not
	 * trimmed, so " Friday" does not match "Friday".
	 */
	private static boolean containsDay(List<String> days, String day) {
		for (String d : days) {
			if (d.toLowerCase().equals(day.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

}
