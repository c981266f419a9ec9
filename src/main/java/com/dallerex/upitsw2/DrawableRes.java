/*
 * Holds integer constants that name images: app icons, category circles and backgrounds,
 * per-metric icons for moves, meals and sleeps, sw2 icons, and preview images. There are only
 * static finals, with no code. Every value has the upper half 0x7f02, and the lower halves cover
 * 0x0000 through 0x007a once each. The numbers follow the ASCII alphabetical order of the constant
 * names rather than declaration order: alarm is 0x7f020000, badge_counter is 0x...01, and
 * widget_item_body_background is last at 0x...7a.
 */
package com.dallerex.upitsw2;

/**
 * final class containing drawable resources
 */
public final class DrawableRes {
    public final static int alarm = 0x7f020000;
    public final static int badge_counter = 0x7f020001;
    /**
     * The headset trio takes 0x06 to 0x08. The gap after badge_counter at 0x01 is filled by the
     * four circle_* names declared much lower, at 0x02 to 0x05, since "circle" sorts between
     * "badge" and "headset".
     */
    public final static int headset_pro_cancel_icn = 0x7f020006;
    public final static int headset_pro_focus_xs_icn = 0x7f020007;
    public final static int headset_pro_ok_icn = 0x7f020008;
    public final static int icon = 0x7f020009;
    public final static int icon_extension = 0x7f02000a;
    public final static int preview_large = 0x7f02002b;
    public final static int preview_small = 0x7f02002f;
    /**
     * Plain sleep is 0x4f, right before the sleep_icon_* block at 0x50 to 0x5b, because "sleep"
     * sorts ahead of "sleep_icon".
     */
    public final static int sleep = 0x7f02004f;
    public final static int text_bg = 0x7f020072;
    public final static int move = 0x7f02001d;
    public final static int up_manual_sleep = 0x7f020073;
    public final static int upitprosw2 = 0x7f020074;
    /**
     * The sw2_* icons fill 0x5c through 0x71 alphabetically, activeburn at 0x5c, activetime at
     * 0x5d, awakefor at 0x5e and so on up to wokeup at 0x71. Their declaration order, which starts
     * with lightsleep at 0x65, gives no clue to the values.
     */
    public final static int sw2_lightsleep = 0x7f020065;
    public final static int sw2_wokeup = 0x7f020071;
    public final static int sw2_awakefor = 0x7f02005e;
    public final static int sw2_inbedfor = 0x7f020064;
    public final static int sw2_fellasleepin = 0x7f020062;
    public final static int sw2_soundsleep = 0x7f02006d;
    public final static int sw2_totalburn = 0x7f02006f;
    public final static int sw2_restingburn = 0x7f020069;
    public final static int sw2_activeburn = 0x7f02005c;
    public final static int sw2_activetime = 0x7f02005d;
    public final static int sw2_longestactive = 0x7f020066;
    public final static int sw2_longestidle = 0x7f020067;
    public final static int sw2_fiber = 0x7f020063;
    public final static int sw2_carbohydrate = 0x7f020060;
    public final static int sw2_cholesterol = 0x7f020061;
    public final static int sw2_sodium = 0x7f02006c;
    public final static int sw2_sugar = 0x7f02006e;
    public final static int sw2_calories = 0x7f02005f;
    public final static int sw2_protein = 0x7f020068;
    public final static int sw2_saturatedfat = 0x7f02006a;
    public final static int sw2_unsaturatedfat = 0x7f020070;
    public final static int sw2_sleeps = 0x7f02006b;
    /**
     * The meal_icn_* block spans 0x0b to 0x1b, from calcium up to vitaminc. Plain meals comes
     * right after it at 0x1c, because '_' sorts before 's'.
     */
    public final static int meal_icn_satfat = 0x7f020016;
    public final static int meal_icn_unsatfat = 0x7f020019;
    public final static int meal_icn_calories = 0x7f02000c;
    public final static int meal_icn_carbs = 0x7f02000d;
    public final static int meal_icn_cholesterol = 0x7f02000e;
    public final static int meal_icn_fiber = 0x7f020010;
    public final static int meal_icn_sugar = 0x7f020018;
    public final static int meal_icn_monounsaturated_fat = 0x7f020012;
    public final static int meal_icn_polysaturated = 0x7f020013;
    public final static int meal_icn_protein = 0x7f020015;
    public final static int meal_icn_sodium = 0x7f020017;
    public final static int meal_icn_iron = 0x7f020011;
    public final static int meal_icn_vitamina = 0x7f02001a;
    public final static int meal_icn_calcium = 0x7f02000b;
    public final static int meal_icn_fat = 0x7f02000f;
    public final static int meal_icn_vitaminc = 0x7f02001b;
    public final static int meal_icn_potassium = 0x7f020014;
    /**
     * The sleep icons run alphabetically from alarm_fired at 0x50 to wokeup at 0x5b.
     */
    public final static int sleep_icon_sleep_mind = 0x7f020057;
    public final static int sleep_icon_sleep_body = 0x7f020056;
    public final static int sleep_icon_sleep_quality = 0x7f020058;
    public final static int sleep_icon_awakefor = 0x7f020051;
    public final static int sleep_icon_wokeup = 0x7f02005b;
    public final static int sleep_icon_alarm_fired = 0x7f020050;
    public final static int sleep_icon_deepsleep = 0x7f020052;
    public final static int sleep_icon_fellsleep = 0x7f020053;
    public final static int sleep_icon_inbed = 0x7f020054;
    public final static int sleep_icon_sleep_rem = 0x7f020059;
    public final static int sleep_icon_sleep_sections = 0x7f02005a;
    public final static int sleep_icon_lightsleep = 0x7f020055;
    /**
     * The move_icon_* block runs 0x1e to 0x2a, from activetime to wo_time, just after plain move
     * at 0x1d.
     */
    public final static int move_icon_totburn=0x7f020026;
    public final static int move_icon_restingburnday=0x7f020023;
    public final static int move_icon_restingburn=0x7f020022;
    public final static int move_icon_totactiveburn=0x7f020025;
    public final static int move_icon_totactive=0x7f020024;
    public final static int move_icon_longactive=0x7f020020;
    public final static int move_icon_activetime=0x7f02001e;
    public final static int move_icon_wo_calories=0x7f020028;
    public final static int move_icon_wo_active_time=0x7f020027;
    public final static int move_icon_longestidle=0x7f020021;
    public final static int move_icon_wo_longest=0x7f020029;
    public final static int move_icon_inactive_time=0x7f02001f;
    public final static int move_icon_wo_time=0x7f02002a;
    public final static int circle_moves = 0x7f020003;
    public final static int circle_meals = 0x7f020002;
    public final static int circle_sleeps = 0x7f020004;
    public final static int circle_white = 0x7f020005;
    public final static int meals = 0x7f02001c;
    /* widget drawable */
    public final static int widget_item_background_moves = 0x7f020078;
    public final static int widget_item_background_meals = 0x7f020077;
    public final static int widget_item_background_sleeps = 0x7f020079;
    public final static int widget_item_body_background = 0x7f02007a;
    /**
     * The two progress images take 0x4d and 0x4e, between the last preview_sw2 value and plain
     * sleep.
     */
    public final static int progress_horizontal_green = 0x7f02004e;
    public final static int progress_fill = 0x7f02004d;
    public final static int widget_frame = 0x7f020076;
    public final static int widget_background = 0x7f020075;

    /**
     * The category previews are 0x2c (meals), 0x2d (moves) and 0x2e (sleeps), between
     * preview_large at 0x2b and preview_small at 0x2f.
     */
    public final static int preview_moves = 0x7f02002d;
    public final static int preview_sleeps = 0x7f02002e;
    public final static int preview_meals = 0x7f02002c;
    /**
     * The preview_sw2_* names fill 0x30 through 0x4c. They include distance, steps, movepercent,
     * sleeppercent and totalsleep, which have no matching sw2_ icon constant in this class.
     */
    public final static int preview_sw2_activeburn = 0x7f020030;
    public final static int preview_sw2_activetime = 0x7f020031;
    public final static int preview_sw2_awakefor = 0x7f020032;
    public final static int preview_sw2_calories = 0x7f020036;
    public final static int preview_sw2_carbohydrate = 0x7f020037;
    public final static int preview_sw2_cholesterol = 0x7f020038;
    public final static int preview_sw2_distance = 0x7f020039;
    public final static int preview_sw2_fellasleepin = 0x7f02003a;
    public final static int preview_sw2_fiber = 0x7f02003b;
    public final static int preview_sw2_inbedfor = 0x7f02003c;
    public final static int preview_sw2_lightsleep = 0x7f02003d;
    public final static int preview_sw2_longestactive = 0x7f02003e;
    public final static int preview_sw2_longestidle = 0x7f02003f;
    public final static int preview_sw2_protein = 0x7f020041;
    public final static int preview_sw2_restingburn = 0x7f020042;
    public final static int preview_sw2_saturatedfat = 0x7f020043;
    public final static int preview_sw2_sodium = 0x7f020045;
    public final static int preview_sw2_soundsleep = 0x7f020046;
    public final static int preview_sw2_steps = 0x7f020047;
    public final static int preview_sw2_sugar = 0x7f020048;
    public final static int preview_sw2_totalburn = 0x7f020049;
    public final static int preview_sw2_unsaturatedfat = 0x7f02004b;
    public final static int preview_sw2_wokeup = 0x7f02004c;
    public final static int preview_sw2_movepercent = 0x7f020040;
    public final static int preview_sw2_sleeppercent = 0x7f020044;
    public final static int preview_sw2_totalsleep = 0x7f02004a;

    /**
     * The banner previews sit inside the preview_sw2 range at 0x33 to 0x35, between awakefor at
     * 0x32 and calories at 0x36, because "banner" sorts there.
     */
    public final static int preview_sw2_banner_moves = 0x7f020034;
    public final static int preview_sw2_banner_sleeps = 0x7f020035;
    public final static int preview_sw2_banner_meals = 0x7f020033;

}
