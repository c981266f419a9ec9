/*
 * Creates and recreates the SQLite goals table from GoalsContract names: an INTEGER PRIMARY KEY
 * _ID, a TEXT xid defaulting to NULL and one INT column per goal. upgradeTable drops the table
 * whenever it is called, whatever the two version numbers, which are only logged, so every stored
 * row is lost; onUpgrade is an instance wrapper around it.
 */
package com.dallerex.upitsw2.health;

import android.database.sqlite.SQLiteDatabase;

import com.dallerex.upitsw2.utils.DebugLog;

public class GoalsTable {

    // Database creation SQL statement
    private static final String CREATE_TABLE_SQL = "create table "
            + GoalsContract.TABLE_NAME + "("
            + GoalsContract._ID + " INTEGER PRIMARY KEY, "
            + GoalsContract.XID + " TEXT DEFAULT NULL, "

            + GoalsContract.MOVE_STEPS + " INT, "
            + GoalsContract.SLEEP_TOTAL + " INT, "
            + GoalsContract.BODY_WEIGHT + " INT, "
            + GoalsContract.EAT_SAT_FAT + " INT, "
            + GoalsContract.EAT_SODIUM + " INT, "
            + GoalsContract.EAT_CARBS + " INT, "
            + GoalsContract.EAT_CHOLESTEROL + " INT, "
            + GoalsContract.EAT_FIBER + " INT, "
            + GoalsContract.EAT_PROTEIN + " INT, "
            + GoalsContract.EAT_CALCIUM + " INT, "
            + GoalsContract.EAT_SUGAR + " INT, "
            + GoalsContract.EAT_UNSAT_FAT + " INT"

            + ");";

    /**
     * Plain "create table" without IF NOT EXISTS, so running it while the table exists raises an
     * SQLiteException; upgradeTable drops first so this succeeds.
     */
    public static void createTable(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_SQL);
    }

    public static void upgradeTable(SQLiteDatabase database, int oldVersion,
                                    int newVersion) {
        DebugLog.logDb(GoalsTable.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets the drop succeed even when the table was never created.
        database.execSQL("DROP TABLE IF EXISTS " + GoalsContract.TABLE_NAME);
        createTable(database);
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        upgradeTable(database, oldVersion, newVersion);
    }
}
