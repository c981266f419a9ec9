/*
 * Holds integer constants, grouped under short headers, that name the colours used by the watch
 * screens and the widget layouts. There are no methods and no state, so other code only reads
 * these static finals. Every value has the upper half 0x7f08, and the lower halves cover 0x0000
 * through 0x006c once each with no gaps, so no two names share a value. Declaration order does not
 * follow numeric order, so code must pick a colour by its name and never by its offset from the
 * line above.
 */
package com.dallerex.upitsw2;

/**
 * application color resources
 */
public final class ColorRes {

    //smart watch colors
    public final static int smart_watch_text_color_grey = 0x7f080000;
    public final static int smart_watch_text_color_orange = 0x7f080001;
    public final static int smart_watch_text_color_white = 0x7f080002;

    //sw2 service colors
    public final static int smart_watch_2_text_color_grey = 0x7f080003;
    /**
     * These three repeat the grey, orange and white order of the first set, three values higher
     * each, e.g. orange is 0x7f080001 in the first set and 0x7f080004 here.
     */
    public final static int smart_watch_2_text_color_orange = 0x7f080004;
    public final static int smart_watch_2_text_color_white = 0x7f080005;

    //widget layouts
    public final static int widget_item_moves_text = 0x7f080006;
    /**
     * The moves group takes six consecutive values, 0x7f080006 to 0x7f08000b, in the order text,
     * background start, background end, background, circle start, circle end. Meals and sleeps
     * repeat that order six higher each time, so meals text is 0x7f08000c and sleeps text is
     * 0x7f080012.
     */
    public final static int widget_item_moves_background_start = 0x7f080007;
    public final static int widget_item_moves_background_end = 0x7f080008;
    public final static int widget_item_moves_background = 0x7f080009;
    public final static int widget_item_moves_circle_start = 0x7f08000a;
    public final static int widget_item_moves_circle_end = 0x7f08000b;

    public final static int widget_item_meals_text = 0x7f08000c;
    public final static int widget_item_meals_background_start = 0x7f08000d;
    public final static int widget_item_meals_background_end = 0x7f08000e;
    public final static int widget_item_meals_background = 0x7f08000f;
    public final static int widget_item_meals_circle_start = 0x7f080010;
    public final static int widget_item_meals_circle_end = 0x7f080011;

    public final static int widget_item_sleeps_text = 0x7f080012;
    public final static int widget_item_sleeps_background_start = 0x7f080013;
    public final static int widget_item_sleeps_background_end = 0x7f080014;
    public final static int widget_item_sleeps_background = 0x7f080015;
    public final static int widget_item_sleeps_circle_start = 0x7f080016;
    public final static int widget_item_sleeps_circle_end = 0x7f080017;

    /**
     * Title text stands alone at 0x7f080018, right after the last sleeps value.
     */
    public final static int widget_item_title_text = 0x7f080018;

    public final static int widget_item_body_text = 0x7f080019;
    /**
     * The plain body background at 0x7f08001a is numerically below its start and end values
     * although it is declared after them, so the six-step order of the category groups does not
     * carry over here.
     */
    public final static int widget_item_body_background_start = 0x7f08001b;
    public final static int widget_item_body_background_end = 0x7f08001c;
    public final static int widget_item_body_background = 0x7f08001a;

    /**
     * This item background is declared before the unthemed widget text trio but comes after it in
     * value. In value order the set runs text 0x1d, start 0x1e, end 0x1f, item background 0x20.
     */
    public final static int widget_item_background = 0x7f080020;

    public final static int widget_text = 0x7f08001d;
    public final static int widget_background_start = 0x7f08001e;
    public final static int widget_background_end = 0x7f08001f;

    /**
     * Each themed set from here down uses four consecutive values in the order text, background
     * end, background start, item background, e.g. silk is 0x2d, 0x2e, 0x2f, 0x30. Here end sorts
     * before start, the reverse of the unthemed start and end pair above.
     */
    public final static int widget_text_silk = 0x7f08002d;
    public final static int widget_background_start_silk = 0x7f08002f;
    public final static int widget_background_end_silk = 0x7f08002e;
    public final static int widget_item_background_silk = 0x7f080030;

    public final static int widget_text_olive = 0x7f080031;
    public final static int widget_item_background_olive = 0x7f080034;
    public final static int widget_background_start_olive = 0x7f080033;
    public final static int widget_background_end_olive = 0x7f080032;

    public final static int widget_item_background_orange = 0x7f080038;
    public final static int widget_background_start_orange = 0x7f080037;
    public final static int widget_background_end_orange = 0x7f080036;
    public final static int widget_text_orange = 0x7f080035;

    public final static int widget_item_background_orchid = 0x7f08003c;
    public final static int widget_text_orchid = 0x7f080039;
    public final static int widget_background_start_orchid = 0x7f08003b;
    public final static int widget_background_end_orchid = 0x7f08003a;

    /**
     * Coral, antique and cadetblue are declared after orchid but hold the lower blocks 0x21 to
     * 0x2c, so the themes are not numbered in declaration order.
     */
    public final static int widget_text_coral = 0x7f080029;
    public final static int widget_item_background_coral = 0x7f08002c;
    public final static int widget_background_start_coral = 0x7f08002b;
    public final static int widget_background_end_coral = 0x7f08002a;

    public final static int widget_text_antique = 0x7f080021;
    public final static int widget_item_background_antique = 0x7f080024;
    public final static int widget_background_start_antique = 0x7f080023;
    public final static int widget_background_end_antique = 0x7f080022;

    public final static int widget_text_cadetblue = 0x7f080025;
    public final static int widget_item_background_cadetblue = 0x7f080028;
    public final static int widget_background_start_cadetblue = 0x7f080027;
    public final static int widget_background_end_cadetblue = 0x7f080026;

    /**
     * From tarquois at 0x65 down to firebrick at 0x3d, each following theme starts four lower than
     * the one before it.
     */
    public final static int widget_text_tarquois = 0x7f080065;
    public final static int widget_item_background_tarquois = 0x7f080068;
    public final static int widget_background_start_tarquois = 0x7f080067;
    public final static int widget_background_end_tarquois = 0x7f080066;

    public final static int widget_text_steelblue = 0x7f080061;
    public final static int widget_item_background_steelblue = 0x7f080064;
    public final static int widget_background_start_steelblue = 0x7f080063;
    public final static int widget_background_end_steelblue = 0x7f080062;

    public final static int widget_text_springgreen = 0x7f08005d;
    public final static int widget_item_background_springgreen = 0x7f080060;
    public final static int widget_background_start_springgreen = 0x7f08005f;
    public final static int widget_background_end_springgreen = 0x7f08005e;

    public final static int widget_text_purple = 0x7f080059;
    public final static int widget_item_background_purple = 0x7f08005c;
    public final static int widget_background_start_purple = 0x7f08005b;
    public final static int widget_background_end_purple = 0x7f08005a;

    public final static int widget_text_plum = 0x7f080055;
    public final static int widget_item_background_plum = 0x7f080058;
    public final static int widget_background_start_plum = 0x7f080057;
    public final static int widget_background_end_plum = 0x7f080056;

    public final static int widget_text_maroon = 0x7f080051;
    public final static int widget_item_background_maroon = 0x7f080054;
    public final static int widget_background_start_maroon = 0x7f080053;
    public final static int widget_background_end_maroon = 0x7f080052;

    public final static int widget_text_ivory = 0x7f08004d;
    public final static int widget_item_background_ivory = 0x7f080050;
    public final static int widget_background_start_ivory = 0x7f08004f;
    public final static int widget_background_end_ivory = 0x7f08004e;

    public final static int widget_text_indianred = 0x7f080049;
    public final static int widget_item_background_indianred = 0x7f08004c;
    public final static int widget_background_start_indianred = 0x7f08004b;
    public final static int widget_background_end_indianred = 0x7f08004a;

    public final static int widget_text_hotpink = 0x7f080045;
    public final static int widget_item_background_hotpink = 0x7f080048;
    public final static int widget_background_start_hotpink = 0x7f080047;
    public final static int widget_background_end_hotpink = 0x7f080046;

    public final static int widget_text_goldenrod = 0x7f080041;
    public final static int widget_item_background_goldenrod = 0x7f080044;
    public final static int widget_background_start_goldenrod = 0x7f080043;
    public final static int widget_background_end_goldenrod = 0x7f080042;

    public final static int widget_text_firebrick = 0x7f08003d;
    public final static int widget_item_background_firebrick = 0x7f080040;
    public final static int widget_background_start_firebrick = 0x7f08003f;
    public final static int widget_background_end_firebrick = 0x7f08003e;

    public final static int widget_text_tan = 0x7f080069;
    /**
     * Tan's item background, 0x7f08006c, is the highest value in the class.
     */
    public final static int widget_item_background_tan = 0x7f08006c;
    public final static int widget_background_start_tan = 0x7f08006b;
    public final static int widget_background_end_tan = 0x7f08006a;
}
