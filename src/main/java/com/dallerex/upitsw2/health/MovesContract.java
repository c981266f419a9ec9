/*
 * Names the moves table and its columns; MovesTable concatenates these constants into its CREATE
 * TABLE statement, so each string is a live column name, and the _ID inherited from BaseColumns
 * becomes the INTEGER PRIMARY KEY.
 */
package com.dallerex.upitsw2.health;

import android.provider.BaseColumns;

public abstract class MovesContract implements BaseColumns {

    // Table name
    public static final String TABLE_NAME = "moves_table";

    /**
     * SIZE and NEXT hold response-level values: MovesData reads size from the data object and next
     * from data.links, not from an item.
     */
    public static final String SIZE = "size";
    public static final String NEXT = "next";

    public static final String USER_XID = "user_xid";
    public static final String XID = "xid";

    public static final String TITLE = "title";
    public static final String TYPE = "type";

    public static final String TIME_CREATED = "time_created";
    public static final String TIME_UPDATED = "time_updated";
    public static final String TIME_COMPLETED = "time_completed";
    public static final String DATE = "date";

    public static final String SNAPSHOT_IMAGE = "snapshot_image";
    /**
     * SNAPSHOT_IMAGE_PNG is declared BLOB in MovesTable, beside the TEXT column SNAPSHOT_IMAGE;
     * MovesData parses only the text snapshot_image value.
     */
    public static final String SNAPSHOT_IMAGE_PNG = "snapshot_image_png";

    public static final String DISTANCE = "distance";
    public static final String KM = "km";
    public static final String STEPS = "steps";
    public static final String ACTIVE_TIME = "active_time";
    public static final String LONGEST_ACTIVE = "longest_active";
    public static final String INACTIVE_TIME = "inactive_time";
    public static final String LONGEST_IDLE = "longest_idle";
    public static final String CALORIES = "calories";
    public static final String BMR_DAY = "bmr_day";
    public static final String BMR = "bmr";
    public static final String BG_CALORIES = "bg_calories";
    public static final String WO_LONGEST = "wo_longest";
    public static final String WO_CALORIES = "wo_calories";
    public static final String WO_TIME = "wo_time";
    public static final String WO_ACTIVE_TIME = "wo_active_time";
    public static final String WO_COUNT = "wo_count";

    /**
     * TZ matches the details key tz that MovesData reads; TZX and HOURLY_TOTALS are TEXT columns
     * in MovesTable.
     */
    public static final String TZ = "tz";
    public static final String TZX = "tzx";
    public static final String HOURLY_TOTALS = "hourly_totals";
}
