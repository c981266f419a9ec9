/*
 * Creates and recreates the moves table in SQLite. The CREATE TABLE text is built once from
 * MovesContract names; createTable executes it, and upgradeTable logs, drops any existing table
 * and calls createTable, so an upgrade always leaves an empty table whatever versions are passed.
 * onUpgrade is an instance wrapper around upgradeTable.
 */
package com.dallerex.upitsw2.health;

import android.database.sqlite.SQLiteDatabase;

import com.dallerex.upitsw2.utils.DebugLog;

public class MovesTable {
    /**
     * Every column fragment ends in a comma and space except the last, NEXT, so a column added
     * after NEXT needs a comma added to NEXT's fragment; INTEGER PRIMARY KEY makes _ID the rowid
     * alias, filled automatically when an insert omits it.
     */
    private static final String CREATE_TABLE =
            "create table " + MovesContract.TABLE_NAME + "(" +
                    MovesContract._ID + " INTEGER PRIMARY KEY, " +

                    MovesContract.USER_XID + " TEXT DEFAULT NULL, " +
                    MovesContract.XID + " TEXT DEFAULT NULL, " +
                    MovesContract.TITLE + " TEXT DEFAULT NULL, " +
                    MovesContract.TYPE + " TEXT DEFAULT NULL, " +

                    MovesContract.TIME_CREATED + " INT, " +
                    MovesContract.TIME_UPDATED + " INT, " +
                    MovesContract.TIME_COMPLETED + " INT, " +
                    MovesContract.DATE + " INT, " +

                    MovesContract.SNAPSHOT_IMAGE + " TEXT DEFAULT NULL, " +
                    MovesContract.SNAPSHOT_IMAGE_PNG + " BLOB, " +

                    MovesContract.DISTANCE + " REAL, " +
                    MovesContract.KM + " REAL, " +
                    MovesContract.STEPS + " INT, " +
                    MovesContract.ACTIVE_TIME + " INT, " +
                    MovesContract.LONGEST_ACTIVE + " INT, " +
                    MovesContract.INACTIVE_TIME + " INT, " +
                    MovesContract.LONGEST_IDLE + " INT, " +
                    MovesContract.CALORIES + " INT, " +
                    MovesContract.BMR_DAY + " INT, " +
                    MovesContract.BMR + " INT, " +
                    MovesContract.BG_CALORIES + " INT, " +
                    MovesContract.WO_LONGEST + " INT, " +
                    MovesContract.WO_CALORIES + " INT, " +
                    MovesContract.WO_TIME + " INT, " +
                    MovesContract.WO_ACTIVE_TIME + " INT, " +
                    MovesContract.WO_COUNT + " INT, " +
                    MovesContract.TZ + " TEXT DEFAULT NULL, " +
                    MovesContract.TZX + " TEXT DEFAULT NULL, " +
                    MovesContract.HOURLY_TOTALS + " TEXT DEFAULT NULL, " +
                    MovesContract.SIZE + " INT, " +
                    MovesContract.NEXT + " TEXT DEFAULT NULL" +
                    ");";

    /**
     * Uses plain create table without IF NOT EXISTS, so running it while the table exists makes
     * execSQL throw; upgradeTable drops the table first, which keeps its call here from failing.
     */
    public static void createTable(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE);
    }

    /**
     * oldVersion and newVersion only feed the log line; the drop runs for every pair, deleting all
     * stored moves rows.
     */
    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        DebugLog.logDb(MovesTable.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + MovesContract.TABLE_NAME);
        createTable(database);
    }

    /**
     * Holds no state; same effect as calling the static method.
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        upgradeTable(database, oldVersion, newVersion);
    }
}
