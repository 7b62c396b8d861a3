package com.torvavo.justori.reminder;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvavo.justori.database.ReminderDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Schedules the stored reminders again after a reboot, which clears every alarm. AlarmReceiver
 * enables this receiver when it sets an alarm and disables it when it cancels the last one.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        AlarmReceiver alarmReceiver = new AlarmReceiver();
        Calendar now = Calendar.getInstance();
        for (Reminder reminder : new ReminderDatabase(context).getAllReminders()) {
            // Inactive reminders and weekly ones past their last day stay off.
            if (!"true".equals(reminder.getActive()) || "true".equals(reminder.getOutdated_alarm())) {
                continue;
            }
            Calendar calendar = Calendar.getInstance();
            try {
                // The same pattern AlarmReceiver records the alarm time in.
                calendar.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(reminder.getDate_time()));
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            if (reminder.getmAlarmtype().equals("normal")) {
                // A one-time reminder whose time passed while the device was off is missed.
                if (calendar.after(now)) {
                    alarmReceiver.setAlarm(context, calendar, reminder.getID());
                }
            } else {
                int days = reminder.getmAlarmtype().equals("weekly") ? 7 : 1;
                while (!calendar.after(now)) {
                    calendar.add(Calendar.DAY_OF_MONTH, days);
                }
                alarmReceiver.setRepeatAlarm(context, calendar, reminder.getID(), days * AlarmManager.INTERVAL_DAY);
            }
        }
    }
}
