/*
 * Creates and rebuilds the sleeps table in SQLite from SleepsContract column names. createTable
 * executes the CREATE TABLE text once; upgradeTable logs the version change, drops any existing
 * table and calls createTable, so every upgrade ends with an empty table regardless of the
 * versions given. The instance method onUpgrade forwards to the static upgradeTable.
 */
package com.dallerex.upitsw2.health;

import android.database.sqlite.SQLiteDatabase;

import com.dallerex.upitsw2.utils.DebugLog;

public class SleepsTable {
    /**
     * Each column fragment ends with a comma except SIZE, the last, so a column added after SIZE
     * needs a comma put on SIZE's fragment. _ID as INTEGER PRIMARY KEY is SQLite's rowid alias,
     * assigned automatically when an insert leaves it out.
     */
    private static final String CREATE_TABLE =
            "create table " + SleepsContract.TABLE_NAME + "(" +
                    SleepsContract._ID + " INTEGER PRIMARY KEY, " +

                    SleepsContract.USER_XID + " TEXT DEFAULT NULL, " +
                    SleepsContract.XID + " TEXT DEFAULT NULL, " +
                    SleepsContract.TITLE + " TEXT DEFAULT NULL, " +
                    SleepsContract.TYPE + " TEXT DEFAULT NULL, " +
                    SleepsContract.SUBTYPE + " INT, " +

                    SleepsContract.X_TIME_FIRST_CREATED + " INT, " +
                    SleepsContract.X_TIME_LAST_COMPLETED + " INT, " +
                    SleepsContract.TIME_CREATED + " INT, " +
                    SleepsContract.TIME_UPDATED + " INT, " +
                    SleepsContract.TIME_COMPLETED + " INT, " +
                    SleepsContract.DATE + " INT, " +

                    SleepsContract.SNAPSHOT_IMAGE + " TEXT DEFAULT NULL, " +
                    SleepsContract.SNAPSHOT_IMAGE_PNG + " BLOB, " +
                    SleepsContract.SNAPSHOT_TOTAL_IMAGE_PNG + " BLOB, " +

                    SleepsContract.PLACE_LAT + " REAL, " +
                    SleepsContract.PLACE_LONG + " REAL, " +
                    SleepsContract.PLACE_ACC + " INT, " +
                    SleepsContract.PLACE_NAME + " TEXT DEFAULT NULL, " +

                    SleepsContract.DETAILS_ALARM_FIRE + " INT, " +
                    SleepsContract.DETAILS_AWAKE_TIME + " INT, " +
                    SleepsContract.DETAILS_ASLEEP_TIME + " INT, " +
                    SleepsContract.DETAILS_AWAKENINGS + " INT, " +
                    SleepsContract.X_DETAILS_TIME_SLEPT + " INT, " +
                    SleepsContract.DETAILS_BODY + " INT, " +
                    SleepsContract.DETAILS_MIND + " INT, " +
                    SleepsContract.DETAILS_REM + " INT, " +
                    SleepsContract.DETAILS_LIGHT + " INT, " +
                    SleepsContract.DETAILS_DEEP + " INT, " +
                    SleepsContract.DETAILS_AWAKE + " INT, " +
                    SleepsContract.DETAILS_DURATION + " INT, " +
                    SleepsContract.DETAILS_QUALITY + " INT, " +
                    SleepsContract.DETAILS_TZ + " TEXT DEFAULT NULL," +

                    SleepsContract.SIZE + " INT" +
                    ");";

    /**
     * Plain create table with no IF NOT EXISTS: execSQL throws if the table already exists, so
     * upgradeTable drops it before calling here.
     */
    public static void createTable(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE);
    }

    /**
     * The two versions appear only in the log text; drop and create run for every pair, so all
     * stored sleeps rows are lost on any upgrade.
     */
    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        DebugLog.logDb(SleepsTable.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + SleepsContract.TABLE_NAME);
        createTable(database);
    }

    /**
     * Stateless wrapper with the same effect as the static upgradeTable.
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        upgradeTable(database, oldVersion, newVersion);
    }
}
