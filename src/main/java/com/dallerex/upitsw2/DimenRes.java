/*
 * Holds integer constants that name sizes: text sizes, control and widget dimensions, cell sizes,
 * margins and paddings for the watch screens and the widgets. There are only static finals, with
 * no methods or state. Every value has the upper half 0x7f07, and the lower halves cover 0x0000
 * through 0x002d once each, so each name maps to a distinct value.
 */
package com.dallerex.upitsw2;

/**
 * application dimensions resources
 */
public final class DimenRes {

    /* Headset pro*/
    public final static int headset_pro_text_size = 0x7f070000;
    public final static int headset_pro_control_width = 0x7f070001;
    public final static int headset_pro_control_height = 0x7f070002;

    /* smart watch screen sizes */
    public final static int smart_watch_control_width = 0x7f070003;
    public final static int smart_watch_control_height = 0x7f070004;
    public final static int smart_watch_widget_width_outer = 0x7f070005;
    public final static int smart_watch_widget_height_outer = 0x7f070006;
    public final static int smart_watch_widget_width_inner = 0x7f070007;
    public final static int smart_watch_widget_height_inner = 0x7f070008;

    /* smart watch text sizes */
    public final static int smart_watch_text_size_small = 0x7f07000c;
    public final static int smart_watch_text_size_normal = 0x7f07000b;
    public final static int smart_watch_text_size_widget_name = 0x7f07000d;
    public final static int smart_watch_text_size_widget_time = 0x7f07000e;
    public final static int smart_watch_text_size_widget_text = 0x7f07000f;
    public final static int smart_watch_text_size_widget_badge = 0x7f070010;
    public final static int smart_watch_widget_text_background_width = 0x7f070009;
    public final static int smart_watch_widget_text_background_height = 0x7f07000a;

    /* smart watch 2 sw2    */
    public final static int smart_watch_2_control_width = 0x7f070011;
    public final static int smart_watch_2_control_height = 0x7f070012;
    public final static int smart_watch_2_statusbar_height = 0x7f070013;
    public final static int smart_watch_2_widget_width = 0x7f070014;
    public final static int smart_watch_2_widget_height = 0x7f070015;
    public final static int smart_watch_2_widget_cell_width = 0x7f070016;
    public final static int smart_watch_2_widget_cell_height = 0x7f070017;
    /* smartwatch 2 screen text sizes */
    public final static int smart_watch_2_text_size_large = 0x7f070018;
    public final static int smart_watch_2_text_size_medium = 0x7f070019;
    public final static int smart_watch_2_text_size_small = 0x7f07001a;
    /* smart watch 2 cell sizes */
    public final static int widget_layout_margin = 0x7f07001b;
    public final static int widget_layout_1Cell = 0x7f07001c;
    public final static int widget_layout_1Cell_Min_Resize_Height = 0x7f07001d;
    public final static int widget_layout_2Cell = 0x7f07001e;
    public final static int widget_layout_2Cell_Min_Resize_Height = 0x7f07001f;
    public final static int widget_layout_4Cell = 0x7f070020;

    /* smart watch 2 categories */
    public final static int categories_margin_header_left = 0x7f070021;
    public final static int categories_margin_header_right = 0x7f070022;
    public final static int categories_margin_subheader_left = 0x7f070023;
    public final static int categories_margin_subheader_right = 0x7f070024;

    /* smart watch 2 widgets */
    public final static int widget_item_padding = 0x7f070025;
    /**
     * Width and height are swapped in value order: height is 0x7f070026 and width is 0x7f070027.
     */
    public final static int widget_item_width = 0x7f070027;
    public final static int widget_item_height = 0x7f070026;
    public final static int widget_item_title_height = 0x7f070028;
    public final static int widget_item_title_circle_white_diameter = 0x7f070029;
    public final static int widget_item_title_circle_solid_diameter = 0x7f07002a;
    public final static int widget_item_title_text_size = 0x7f07002b;
    public final static int widget_item_data_text_size = 0x7f07002c;

    /**
     * At 0x7f07002d this is the highest value in the class.
     */
    public final static int sw2_widget_text_size = 0x7f07002d;
}
