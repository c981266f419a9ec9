/*
 * Defines the meals table name and its column-name strings as static constants, grouped into
 * identity, timing, place, count and nutrition details columns; through BaseColumns it also
 * carries the standard _ID and _COUNT names.
 */
package com.dallerex.upitsw2.health;

import android.provider.BaseColumns;

/**
 * Abstract with no members beyond constants, so it is never instantiated and is read only through
 * static references; each value is the literal column text that goes into SQL, so changing a
 * string renames the column it addresses.
 */
public abstract class MealsContract implements BaseColumns {

    public static final String TABLE_NAME = "meals_table";

    public static final String SIZE = "size";

    public static final String USER_XID = "user_xid";
    public static final String XID = "xid";
    public static final String TITLE = "title";
    public static final String NOTE = "note";

    public static final String TYPE = "type";
    public static final String SUB_TYPE = "sub_type";
    /**
     * These four timing names use the same strings as the matching constants in MovesContract and
     * SleepsContract, so the same column text applies across all three tables.
     */
    public static final String TIME_CREATED = "time_created";
    public static final String TIME_UPDATED = "time_updated";
    public static final String TIME_COMPLETED = "time_completed";
    public static final String DATE = "date";

    public static final String PLACE_LAT = "place_lat";
    /**
     * Longitude is place_lon here, while SleepsContract names its longitude column place_long, so
     * code moving place data between the two tables has to map the names.
     */
    public static final String PLACE_LON = "place_lon";
    public static final String PLACE_ACC = "place_acc";
    public static final String PLACE_NAME = "place_name";


    public static final String DETAILS_NUM_DRINKS = "details_num_drinks";
    public static final String DETAILS_NUM_FOODS = "details_num_foods";
    public static final String X_DETAILS_NUM_TOTAL = "x_details_num_total";


    public static final String DETAILS_TZ = "details_tz";
    public static final String DETAILS_ACCURACY = "details_accuracy";

    public static final String DETAILS_IRON = "details_iron";
    public static final String DETAILS_SUGAR = "details_sugar";
    public static final String DETAILS_FAT = "details_fat";
    public static final String DETAILS_CALCIUM = "details_calcium";

    public static final String DETAILS_FIBER = "details_fiber";
    public static final String DETAILS_POLYUNSATURATED_FAT = "details_polyunsaturated_fat";
    public static final String DETAILS_POTASSIUM = "details_potassium";

    public static final String DETAILS_CALORIES = "details_calories";

    public static final String DETAILS_CARBOHYDRATE = "details_carbohydrate";
    public static final String DETAILS_SATURATED_FAT = "details_saturated_fat";
    public static final String DETAILS_PROTEIN = "details_protein";

    public static final String DETAILS_CHOLESTEROL = "details_cholesterol";
    public static final String DETAILS_MONOUNSATURATED_FAT = "details_monounsaturated_fat";
    public static final String DETAILS_UNSATURATED_FAT = "details_unsaturated_fat";

    public static final String DETAILS_VITAMIN_A = "details_vitamin_a";
    public static final String DETAILS_VITAMIN_C = "details_vitamin_c";
    public static final String DETAILS_SODIUM = "details_sodium";


}
