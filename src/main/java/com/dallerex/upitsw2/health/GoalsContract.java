/*
 * Column names for the goals SQLite table: TABLE_NAME, XID and one key per goal, whose strings
 * equal the keys GoalsSummary reads under "data". Implementing BaseColumns adds the inherited _ID
 * column name, which GoalsTable uses as its primary key.
 */
package com.dallerex.upitsw2.health;

import android.provider.BaseColumns;

public abstract class GoalsContract implements BaseColumns {

    // == Goals ==
    public static final String TABLE_NAME = "goals_table";

    public static final String XID = "xid";

    public static final String MOVE_STEPS = "move_steps";
    public static final String SLEEP_TOTAL = "sleep_total";
    public static final String BODY_WEIGHT = "body_weight";

    public static final String EAT_SAT_FAT = "eat_sat_fat";
    public static final String EAT_SODIUM = "eat_sodium";
    public static final String EAT_CARBS = "eat_carbs";
    public static final String EAT_CHOLESTEROL = "eat_cholesterol";
    public static final String EAT_FIBER = "eat_fiber";
    public static final String EAT_PROTEIN = "eat_protein";
    public static final String EAT_CALCIUM = "eat_calcium";
    public static final String EAT_SUGAR = "eat_sugar";
    public static final String EAT_UNSAT_FAT = "eat_unsat_fat";
}
