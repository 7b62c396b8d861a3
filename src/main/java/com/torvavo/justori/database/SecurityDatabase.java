/*
 * Opens a separate SQLite database holding one table of device records, each with an integer id, a
 * device id and a device name stored as text. Only the schema is defined here, and a version
 * change is handled by dropping and recreating the table.
 */
package com.torvavo.justori.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SecurityDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Securitysettings_database";
    private static final String TABLE_SECURITY = "Securitysettings_table";

    private static final String KEY_ID = "id";
    private static final String KEY_DEVICEID ="deviceid";
    private static final String KEY_DEVICENAME = "devicename";

    // name, factory and version are ignored; the fixed database name and version are always used
    public SecurityDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_SECURITY_TABLE = "CREATE TABLE " + TABLE_SECURITY + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + KEY_DEVICEID + " TEXT," + KEY_DEVICENAME + " TEXT "+")";
        db.execSQL(CREATE_SECURITY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // This guard means that a call without a real version increase leaves the table and its
        // rows untouched.
        if (oldVersion >= newVersion)
            return;

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SECURITY);
        onCreate(db);

    }
}
