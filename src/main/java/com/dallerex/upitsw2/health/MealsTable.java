/*
 * Creates and recreates the SQLite meals_table from one literal SQL string. It has an INTEGER
 * PRIMARY KEY _id, a user_xid column and columns named after the MealItem fields, with detail
 * values prefixed details_ (REAL for nutrients and accuracy, INT for counts), plus
 * x_details_num_total and size. upgradeTable drops the table whenever called, whatever the two
 * versions, which are only logged, and creates it again, so stored rows are lost.
 */
package com.dallerex.upitsw2.health;

import android.database.sqlite.SQLiteDatabase;

import com.dallerex.upitsw2.utils.DebugLog;

public class MealsTable {

    // Database creation SQL statement
    private static final String CREATE_TABLE_SQL = "create table meals_table(_id INTEGER PRIMARY KEY, user_xid TEXT DEFAULT NULL, xid TEXT DEFAULT NULL, title TEXT DEFAULT NULL, note TEXT DEFAULT NULL, type TEXT DEFAULT NULL, sub_type INT, time_created INT, time_updated INT, time_completed INT, date INT, place_lat TEXT DEFAULT NULL, place_lon TEXT DEFAULT NULL, place_acc INT, place_name TEXT DEFAULT NULL, details_num_drinks INT, details_num_foods INT, x_details_num_total INT, details_fiber REAL, details_polyunsaturated_fat REAL, details_potassium REAL, details_fat REAL, details_carbohydrate REAL, details_saturated_fat REAL, details_protein REAL, details_monounsaturated_fat REAL, details_sodium REAL, details_vitamin_c REAL, details_vitamin_a REAL, details_calories REAL, details_unsaturated_fat REAL, details_sugar REAL, details_calcium REAL, details_iron REAL, details_cholesterol REAL, details_accuracy REAL, details_tz TEXT DEFAULT NULL, size INT );";

    /**
     * Uses plain "create table", so it raises an SQLiteException if meals_table already exists.
     */
    public static void createTable(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_SQL);
    }

    public static void upgradeTable(SQLiteDatabase database, int oldVersion,
                                    int newVersion) {
        DebugLog.logDb(MealsTable.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The table name is repeated as a literal here and must match the one inside
        // CREATE_TABLE_SQL.
        database.execSQL("DROP TABLE IF EXISTS meals_table");
        createTable(database);
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        upgradeTable(database, oldVersion, newVersion);
    }
}
