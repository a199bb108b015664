/*
 * Stores a list of ignored packages, each with an integer size, in a single SQLite table and reads
 * it back. The constructor opens the writable database immediately, which runs onCreate on first
 * use. After that, every add, remove and query goes through that one held connection. A version
 * change drops the table and recreates it empty.
 */
package com.solvano.battery.saver.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import app.state.ToggleState;

public class IgnoreListDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "batterysaver1.db";
    private static final int DATABASE_VERSION = 1;

    public static final String IGNORE_TABLE_NAME = "ignoreListTable";
    public static final String COLUMN_ID = "_id";
    public static final String PACKAGE_COLUMN = "package";
    public static final String SIZE_COLUMN = "size";


    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table " + IGNORE_TABLE_NAME + "("
            + COLUMN_ID + " integer primary key autoincrement, " + PACKAGE_COLUMN
            + " text not null," + SIZE_COLUMN + " int);";

    SQLiteDatabase database;

    public IgnoreListDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here creates the file and table on first run, so the other methods can use
        // database directly.
        database = getWritableDatabase();

    }

    /**
     * Deletes every row whose package matches, duplicates included, and returns how many rows were
     * removed.
     */
    public long removeIgnoredPackage(String packageName) {

        return database.delete(
                IGNORE_TABLE_NAME,
                PACKAGE_COLUMN + "=?", new String[]{packageName});
    }

    /**
     * Returns the new row id, or -1 if the insert failed.
     */
    public long addIgnoredPackage(String packageName, int size) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(IgnoreListDbHelper.PACKAGE_COLUMN, packageName);
        contentValues.put(IgnoreListDbHelper.SIZE_COLUMN, size);
        return database.insert(IGNORE_TABLE_NAME, null, contentValues);
    }

    /**
     * The package name goes into packageName and the size column into memoryKb. The result is an empty list
     * when the table is empty.
     */
    public ArrayList<ToggleState> getIgnoredApps() {
        ArrayList<ToggleState> ignoredList = new ArrayList<ToggleState>();
        // A query with no selection returns all rows, with no ordering requested.
        Cursor cur = database.query(IGNORE_TABLE_NAME, null, null, null, null, null, null);
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                ToggleState info = new ToggleState();
                info.setPackageName(cur.getString(cur.getColumnIndex(IgnoreListDbHelper.PACKAGE_COLUMN)));
                info.setMemoryKb(cur.getInt(cur.getColumnIndex(IgnoreListDbHelper.SIZE_COLUMN)));
                ignoredList.add(info);
            }
        }
        cur.close();
        return ignoredList;
    }

    public ArrayList<String> getIgnoredPackageNames() {
        ArrayList<String> packageNames = new ArrayList<String>();
        // Reads the same full table as getIgnoredApps but keeps only the package names, so a
        // package added twice appears twice.
        Cursor cur = database.query(IGNORE_TABLE_NAME, null, null, null, null, null, null);
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                packageNames.add(cur.getString(cur.getColumnIndex(PACKAGE_COLUMN)));
            }
        }
        cur.close();
        return packageNames;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(IgnoreListDbHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + IGNORE_TABLE_NAME);
        onCreate(db);
    }

}
