/*
 * Names the sleeps table and its columns; SleepsTable builds its CREATE TABLE from these
 * constants, with _ID from BaseColumns as the INTEGER PRIMARY KEY.
 */
package com.dallerex.upitsw2.health;

import android.provider.BaseColumns;

public abstract class SleepsContract implements BaseColumns {

    // Table name
    public static final String TABLE_NAME = "sleeps_table";


    // Table columns
    public static final String SIZE = "size";

    public static final String USER_XID = "user_xid";

    public static final String XID = "xid";
    public static final String TITLE = "title";

    public static final String TYPE = "type";
    public static final String SUBTYPE = "subtype";

    /**
     * X_TIME_FIRST_CREATED, X_TIME_LAST_COMPLETED and X_DETAILS_TIME_SLEPT have columns in
     * SleepsTable but match no key SleepsData reads, so the parser supplies no value for them.
     */
    public static final String X_TIME_FIRST_CREATED = "x_time_first_created";
    public static final String X_TIME_LAST_COMPLETED = "x_time_last_completed";

    public static final String TIME_CREATED = "time_created";
    public static final String TIME_UPDATED = "time_updated";
    public static final String TIME_COMPLETED = "time_completed";

    public static final String DATE = "date";

    public static final String SNAPSHOT_IMAGE = "snapshot_image";
    /**
     * The two _PNG names are BLOB columns in SleepsTable; SleepsData parses only the
     * snapshot_image text.
     */
    public static final String SNAPSHOT_IMAGE_PNG = "snapshot_image_png";
    public static final String SNAPSHOT_TOTAL_IMAGE_PNG = "snapshot_total_image_png";

    public static final String PLACE_LAT = "place_lat";
    /**
     * The column is place_long, while the JSON key SleepsData reads is place_lon, so values must
     * be mapped by name rather than copied key for key.
     */
    public static final String PLACE_LONG = "place_long";
    public static final String PLACE_ACC = "place_acc";
    public static final String PLACE_NAME = "place_name";

    /**
     * Most details columns are a details JSON key with a details_ prefix; this one differs, since
     * SleepsData reads the key smart_alarm_fire.
     */
    public static final String DETAILS_ALARM_FIRE = "details_alarm_fire";
    public static final String DETAILS_AWAKE_TIME = "details_awake_time";
    public static final String DETAILS_ASLEEP_TIME = "details_asleep_time";
    public static final String DETAILS_AWAKENINGS = "details_awakenings";

    public static final String X_DETAILS_TIME_SLEPT = "x_details_time_slept";
    public static final String DETAILS_BODY = "details_body";
    public static final String DETAILS_MIND = "details_mind";
    public static final String DETAILS_REM = "details_rem";
    public static final String DETAILS_LIGHT = "details_light";
    public static final String DETAILS_DEEP = "details_deep";
    public static final String DETAILS_AWAKE = "details_awake";
    public static final String DETAILS_DURATION = "details_duration";
    public static final String DETAILS_QUALITY = "details_quality";
    public static final String DETAILS_TZ = "details_tz";
}
