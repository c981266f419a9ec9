/*
 * Maps string names to int constants in one final class, declared in alphabetical order by name.
 * Unlike LayoutIds, the values do not follow declaration order. They run from 2131034112 for
 * app_name to 2131034245 for preference_sync_sw2, and names that share a prefix often sit in one
 * numeric run. Because they are public static final ints, they are compile-time constants that get
 * copied into every class that reads them.
 */
package com.dallerex.upitsw2;

public final class StringIds {
    /**
     * app_name holds the lowest value; main_activity_thankyou, main_activity_description and the
     * three widget_name_upitpro_* constants follow it at 2131034113 to 2131034117.
     */
    public static final int app_name = 2131034112;
    /**
     * Each banner_left_title_* value sits just below a run of title_* values. The two meals ones
     * at 2131034148 and 2131034149 precede 2131034150 to 2131034165. time_slept at 2131034166
     * precedes 2131034167 to 2131034178. steps and distance at 2131034179 and 2131034180 precede
     * 2131034181 to 2131034192.
     */
    public static final int banner_left_title_distance = 2131034180;
    public static final int banner_left_title_meals_calories = 2131034149;
    public static final int banner_left_title_meals_total_items = 2131034148;
    public static final int banner_left_title_steps = 2131034179;
    public static final int banner_left_title_time_slept = 2131034166;
    public static final int battery_indicator = 2131034127;
    /**
     * configuration_text and extension_name take 2131034206 and 2131034207, between the format_*
     * run and the widget_name_* run.
     */
    public static final int configuration_text = 2131034206;
    public static final int empty_view_text = 2131034128;
    public static final int extension_name = 2131034207;
    /**
     * The format_* values form one run from 2131034193 to 2131034205, in a different order from
     * the names: format_no_time comes first, format_time_min and format_time_hour_min follow, and
     * the two _sw2 variants close the run at 2131034204 and 2131034205.
     */
    public static final int format_cal = 2131034198;
    public static final int format_cal_no_unit = 2131034202;
    public static final int format_distance_km = 2131034196;
    public static final int format_distance_miles = 2131034197;
    public static final int format_g = 2131034199;
    public static final int format_mg = 2131034200;
    public static final int format_no_time = 2131034193;
    public static final int format_percent = 2131034201;
    public static final int format_slep_quality = 2131034203;
    public static final int format_time_hour_min = 2131034195;
    public static final int format_time_hour_min_sw2 = 2131034205;
    public static final int format_time_min = 2131034194;
    public static final int format_time_min_sw2 = 2131034204;
    public static final int main_activity_description = 2131034114;
    public static final int main_activity_thankyou = 2131034113;
    public static final int no_data = 2131034147;
    /**
     * The preference_* values are split into three groups. show_distance_in_kilometer,
     * show_weight_in_kg and sync sit at 2131034133 to 2131034135, company_info and terms sit at
     * 2131034145 and 2131034146, and the rest run from preference_widget_text_key at 2131034239 up
     * to preference_sync_sw2 at 2131034245.
     */
    public static final int preference_activity_title = 2131034241;
    public static final int preference_company_info = 2131034145;
    public static final int preference_key_read_me = 2131034242;
    public static final int preference_option_read_me = 2131034243;
    public static final int preference_option_read_me_txt = 2131034244;
    public static final int preference_show_distance_in_kilometer = 2131034133;
    public static final int preference_show_weight_in_kg = 2131034134;
    public static final int preference_sync = 2131034135;
    public static final int preference_sync_sw2 = 2131034245;
    public static final int preference_terms = 2131034146;
    public static final int preference_widget_text_default = 2131034240;
    /**
     * The key is one below its default, 2131034239 against 2131034240, even though alphabetical
     * order declares the default first.
     */
    public static final int preference_widget_text_key = 2131034239;
    public static final int profile_firstname = 2131034131;
    public static final int profile_lastname = 2131034132;
    public static final int profile_title = 2131034130;
    /**
     * The setup_* values run from setup_welcome at 2131034118 to setup_pin_edit_hint at
     * 2131034126; setup_loading, declared first, has 2131034125.
     */
    public static final int setup_loading = 2131034125;
    public static final int setup_login = 2131034121;
    public static final int setup_pin_edit_hint = 2131034126;
    public static final int setup_pin_ok = 2131034123;
    public static final int setup_pin_title = 2131034122;
    public static final int setup_pin_too_short = 2131034124;
    public static final int setup_welcome = 2131034118;
    public static final int setup_welcome_description = 2131034119;
    public static final int setup_welcome_revoke = 2131034120;
    /**
     * Sorted by value, these names read min, 10min, 30min, hour, 2hours, 6hours, 12hours, 24hours,
     * from 2131034137 to 2131034144, unlike the alphabetical declaration order; sync_freq_prompt
     * sits just below them at 2131034136.
     */
    public static final int sync_freq_entries_10min = 2131034138;
    public static final int sync_freq_entries_12hours = 2131034143;
    public static final int sync_freq_entries_24hours = 2131034144;
    public static final int sync_freq_entries_2hours = 2131034141;
    public static final int sync_freq_entries_30min = 2131034139;
    public static final int sync_freq_entries_6hours = 2131034142;
    public static final int sync_freq_entries_hour = 2131034140;
    public static final int sync_freq_entries_min = 2131034137;
    public static final int sync_freq_prompt = 2131034136;
    public static final int title_active_burn = 2131034184;
    public static final int title_active_time = 2131034181;
    public static final int title_alarm_fired = 2131034174;
    public static final int title_awake_for = 2131034171;
    public static final int title_body = 2131034175;
    public static final int title_calcium = 2131034159;
    public static final int title_cholesterol = 2131034157;
    public static final int title_deep_sleep = 2131034168;
    public static final int title_fat = 2131034163;
    public static final int title_fell_a_sleep_in = 2131034169;
    public static final int title_fiber = 2131034150;
    public static final int title_in_bed_for = 2131034170;
    public static final int title_inactive_time = 2131034187;
    public static final int title_iron = 2131034158;
    public static final int title_light_sleep = 2131034167;
    public static final int title_longest_active = 2131034183;
    public static final int title_longest_idle = 2131034185;
    public static final int title_mind = 2131034176;
    public static final int title_monounsaturated_fat = 2131034164;
    public static final int title_other_carbs = 2131034152;
    public static final int title_polyunsaturated_fat = 2131034162;
    public static final int title_potassium = 2131034165;
    public static final int title_preference_activity = 2131034129;
    public static final int title_protein = 2131034153;
    public static final int title_quality = 2131034173;
    public static final int title_rem = 2131034177;
    public static final int title_resting_burn = 2131034186;
    public static final int title_resting_burn_day = 2131034188;
    public static final int title_saturated_fat = 2131034155;
    public static final int title_sections = 2131034178;
    public static final int title_sodium = 2131034156;
    public static final int title_sugar = 2131034154;
    public static final int title_total_burn = 2131034182;
    public static final int title_unsaturated_fat = 2131034151;
    public static final int title_vitamin_a = 2131034161;
    public static final int title_vitamin_c = 2131034160;
    public static final int title_wo_active_time = 2131034190;
    public static final int title_wo_calories = 2131034192;
    public static final int title_wo_longest = 2131034189;
    public static final int title_wo_time = 2131034191;
    public static final int title_woke_up = 2131034172;
    /**
     * widget_name_1_2 and widget_name_2_5 take 2131034237 and 2131034238, right after the run of
     * widget_name_* values that goes from banner_moves at 2131034208 to unsaturatedfat at
     * 2131034236.
     */
    public static final int widget_name_1_2 = 2131034237;
    public static final int widget_name_2_5 = 2131034238;
    public static final int widget_name_activeburn = 2131034216;
    public static final int widget_name_activetime = 2131034217;
    public static final int widget_name_awakefor = 2131034227;
    public static final int widget_name_banner_meals = 2131034209;
    public static final int widget_name_banner_moves = 2131034208;
    /**
     * The three banner widget names open their run at 2131034208 to 2131034210 in the order moves,
     * meals, sleeps, while alphabetical declaration puts meals first.
     */
    public static final int widget_name_banner_sleeps = 2131034210;
    public static final int widget_name_calories = 2131034228;
    public static final int widget_name_carbohydrate = 2131034229;
    public static final int widget_name_cholesterol = 2131034230;
    public static final int widget_name_distance = 2131034212;
    public static final int widget_name_fellasleepin = 2131034220;
    public static final int widget_name_fiber = 2131034231;
    public static final int widget_name_inbedfor = 2131034221;
    public static final int widget_name_lightsleep = 2131034222;
    public static final int widget_name_longestactive = 2131034213;
    public static final int widget_name_longestidle = 2131034214;
    public static final int widget_name_movepercent = 2131034219;
    public static final int widget_name_protein = 2131034232;
    public static final int widget_name_restingburn = 2131034215;
    public static final int widget_name_saturatedfat = 2131034233;
    public static final int widget_name_sleeppercent = 2131034223;
    public static final int widget_name_sodium = 2131034234;
    public static final int widget_name_soundsleep = 2131034224;
    public static final int widget_name_steps = 2131034211;
    public static final int widget_name_sugar = 2131034235;
    public static final int widget_name_totalburn = 2131034218;
    public static final int widget_name_totalsleep = 2131034225;
    public static final int widget_name_unsaturatedfat = 2131034236;
    public static final int widget_name_upitpro_meals = 2131034117;
    public static final int widget_name_upitpro_moves = 2131034115;
    public static final int widget_name_upitpro_sleeps = 2131034116;
    /**
     * widget_name_wokeup, the last one declared, has 2131034226, which places it inside the
     * widget_name_* run rather than at its end.
     */
    public static final int widget_name_wokeup = 2131034226;
}
