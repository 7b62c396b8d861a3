/*
 * Keeps auto-stream reminders in one SQLite table, one row per reminder, with an integer id and
 * thirteen TEXT columns. Reads query by id or fetch the whole table, and each row becomes a
 * Reminder through toReminder. Writes delete a row by id or change only its outdated flag. Every
 * method opens the database itself, so calls need no set order.
 */
package com.torvavo.justori.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvavo.justori.reminder.Reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the auto-stream reminders that AlarmReceiver fires and BootReceiver re-arms, one row per
 * reminder, its id being the alarm's request code.
 */
public class ReminderDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop the table and create it again empty, losing every
     * stored reminder.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Reminder_database";
    private static final String TABLE_REMINDERS = "Reminder_table";

    /**
     * The id column is the INTEGER PRIMARY KEY and so holds at most one row per id. All other keys
     * name TEXT columns, so callers must parse numeric fields such as repeat_no themselves.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DATE = "date";
    private static final String KEY_TIME = "time";
    private static final String KEY_REPEAT = "repeat";
    private static final String KEY_REPEAT_NO = "repeat_no";
    private static final String KEY_REPEAT_TYPE = "repeat_type";
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_DAYS = "days";
    private static final String KEY_DOWN_PLAYLATER = "down_playlater";
    private static final String KEY_ALARM_TYPE = "alarm_type";
    private static final String KEY_DATE_TIME = "date_time";
    private static final String KEY_OUTDATED_ALARM = "outdated_alarm";
    private static final String KEY_AUTO_PLAY_STORY = "auto_play_story";

    public ReminderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here does not matter to reads, because toReminder finds each column by
        // its name.
        String CREATE_REMINDERS_TABLE = "CREATE TABLE " + TABLE_REMINDERS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TITLE + " TEXT," + KEY_DATE + " TEXT," + KEY_TIME + " TEXT," + KEY_REPEAT + " TEXT,"
                + KEY_REPEAT_NO + " TEXT," + KEY_REPEAT_TYPE + " TEXT," + KEY_ACTIVE + " TEXT," + KEY_DAYS + " TEXT,"
                + KEY_DOWN_PLAYLATER + " TEXT," + KEY_ALARM_TYPE + " TEXT," + KEY_DATE_TIME + " TEXT,"
                + KEY_OUTDATED_ALARM + " TEXT," + KEY_AUTO_PLAY_STORY + " TEXT" + ")";
        db.execSQL(CREATE_REMINDERS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade runs only for a real version increase. A call with equal or lower versions
        // leaves the table untouched.
        if (oldVersion >= newVersion)
            return;
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDERS);
        onCreate(db);
    }

    /** The stored reminder with this id, or null when there is none. */
    public Reminder getReminder(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is passed as a bound argument, and because it is the primary key the result has
        // zero or one row.
        Cursor cursor = db.query(TABLE_REMINDERS, null, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        try {
            // When moveToFirst returns false on an empty result, the method returns null instead
            // of a Reminder.
            return cursor.moveToFirst() ? toReminder(cursor) : null;
        } finally {
            // Closing in finally frees the cursor even if toReminder throws on a missing column.
            cursor.close();
        }
    }

    /** Every stored reminder, for BootReceiver to schedule again. */
    public List<Reminder> getAllReminders() {
        List<Reminder> reminderList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come back in ascending id order. An empty table yields an empty list, never null.
        Cursor cursor = db.query(TABLE_REMINDERS, null, null, null, null, null, KEY_ID);
        try {
            while (cursor.moveToNext()) {
                reminderList.add(toReminder(cursor));
            }
        } finally {
            cursor.close();
        }
        return reminderList;
    }

    public void deleteReminder_db(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id with no row removes nothing and raises no error.
        db.delete(TABLE_REMINDERS, KEY_ID + "=?", new String[]{String.valueOf(id)});
    }

    /** Marks a weekly reminder whose last day has passed, so it is not scheduled again. */
    public int updateoutdated_alarm(String outdated, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_OUTDATED_ALARM, outdated);
        // The result is the count of rows changed. For example, updateoutdated_alarm(x, 5) returns
        // 1 when row 5 exists and 0 when it does not.
        return db.update(TABLE_REMINDERS, values, KEY_ID + "=?", new String[]{String.valueOf(id)});
    }

    private Reminder toReminder(Cursor c) {
        return new Reminder(c.getInt(c.getColumnIndexOrThrow(KEY_ID)), text(c, KEY_TITLE), text(c, KEY_DATE),
                text(c, KEY_TIME), text(c, KEY_REPEAT), text(c, KEY_REPEAT_NO), text(c, KEY_REPEAT_TYPE),
                text(c, KEY_ACTIVE), text(c, KEY_DAYS), text(c, KEY_DOWN_PLAYLATER), text(c, KEY_ALARM_TYPE),
                text(c, KEY_DATE_TIME), text(c, KEY_OUTDATED_ALARM), text(c, KEY_AUTO_PLAY_STORY));
    }

    /**
     * For a NULL value, getString returns null, so unset columns reach the Reminder as null
     * strings.
     */
    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
