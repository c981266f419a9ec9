/*
 * Holds integer constants that name views and layout options: alignment words, clock and date
 * fields split into digits, setup, profile and settings controls, the parts of the watch
 * notification widget, and the widget item header, graph and data grid. There are only static
 * finals, with no methods. Every value has the upper half 0x7f06, and the lower halves cover
 * 0x0000 through 0x007a once each, so no two names collide. Declaration order is scattered, so
 * neighbours in the source are not numeric neighbours.
 */
package com.dallerex.upitsw2;

/**
 * view id resources
 */
public final class IdRes {
    /**
     * The alignment names hold the lowest values: top 0x00, bottom 0x01, left 0x02 (declared much
     * further down), right 0x03, center_vertical 0x04, center_horizontal 0x05, center 0x06,
     * match_parent 0x07, constant 0x08.
     */
    public final static int match_parent = 0x7f060007;
    public final static int center = 0x7f060006;
    public final static int center_horizontal = 0x7f060005;
    public final static int center_vertical = 0x7f060004;
    public final static int constant = 0x7f060008;
    public final static int right = 0x7f060003;
    public final static int top = 0x7f060000;
    public final static int bottom = 0x7f060001;
    /**
     * Each clock or date field is numbered base first, then its digits from the highest suffix
     * down. For example, hours is 0x0f, hours_digit2 is 0x10 and hours_digit1 is 0x11; seconds
     * (0x09 to 0x0b) and minutes (0x0c to 0x0e) follow the same pattern, so digit1 has the larger
     * value in every field.
     */
    public final static int hours = 0x7f06000f;
    public final static int hours_digit1 = 0x7f060011;
    public final static int hours_digit2 = 0x7f060010;
    public final static int minutes = 0x7f06000c;
    public final static int minutes_digit1 = 0x7f06000e;
    public final static int days_of_week = 0x7f060012;
    public final static int days_of_month = 0x7f060013;
    public final static int days_of_month_digit1 = 0x7f060015;
    public final static int days_of_month_digit2 = 0x7f060014;
    public final static int months = 0x7f06001a;
    public final static int months_digit1 = 0x7f06001c;
    public final static int months_digit2 = 0x7f06001b;
    /**
     * Years has no base constant here; its digits run from digit4 at 0x1d to digit1 at 0x20,
     * followed by am_pm at 0x21 and hours_fine at 0x22.
     */
    public final static int years_digit4 = 0x7f06001d;
    public final static int am_pm = 0x7f060021;
    public final static int hours_fine = 0x7f060022;
    /**
     * The screen text, company, profile, settings, section and setup names fill 0x23 through 0x42
     * but are declared out of order, e.g. section1 is 0x37, section2 is 0x38 and section3 is 0x3f.
     */
    public final static int main_thankyou = 0x7f060024;
    public final static int control_text_box_view = 0x7f060023;
    public final static int main_description = 0x7f060025;
    public final static int company = 0x7f060026;
    public final static int relative_layout_ad = 0x7f060027;
    public final static int company_info = 0x7f060028;
    public final static int company_terms_and_conditions = 0x7f060029;
    public final static int first_name_label = 0x7f06002d;
    public final static int last_name_text = 0x7f060030;
    public final static int switch_show_weight_in_kg = 0x7f060032;
    public final static int switch_update_freq = 0x7f060033;
    public final static int spinner_sync_freq = 0x7f060034;
    public final static int switch_sync_sw2 = 0x7f060035;
    public final static int section1 = 0x7f060037;
    public final static int section2 = 0x7f060038;
    /**
     * The stack and empty views take 0x71 to 0x74. Widget_text_box_layout (0x75), the text box
     * view (0x76) and widget_sw2_image (0x77) follow, and view1 to view3 end the class at 0x78 to
     * 0x7a.
     */
    public final static int stack_view = 0x7f060071;
    public final static int empty_view_progressBar = 0x7f060073;
    public final static int empty_view_loading = 0x7f060074;
    public final static int widget_text_box_view = 0x7f060076;
    public final static int widget_text_box_view1 = 0x7f060078;
    public final static int widget_text_box_view2 = 0x7f060079;
    public final static int widget_text_box_view3 = 0x7f06007a;
    public final static int widget_text_box_layout = 0x7f060075;
    public final static int left = 0x7f060002;
    public final static int widget_item_icon2 = 0x7f060055;
    public final static int widget_item_title_center = 0x7f060053;
    public final static int widget_item_title_circle = 0x7f060052;
    public final static int widget_item_title_right_description = 0x7f060056;
    /**
     * The body and graph ids run 0x58 to 0x5e in the order body_graph, graph_image_no_data,
     * graph_image, legend, legend_start, legend_end, body_grid.
     */
    public final static int widget_item_graph_image = 0x7f06005a;
    public final static int widget_item_graph_legend = 0x7f06005b;
    public final static int widget_item_data_1_1 = 0x7f060060;
    public final static int widget_item_data_2_1_data = 0x7f06006c;
    public final static int widget_item_graph_image_no_data = 0x7f060059;
    /**
     * The notification widget parts take 0x43 to 0x4c: background, text background, time, title,
     * name, custom image, custom text view, icon, counter badge, counter text. StackWidgetItem
     * (0x4d) and its group (0x4e) follow.
     */
    public final static int smart_watch_notification_widget_text_name = 0x7f060047;
    public final static int smart_watch_notification_widget_background = 0x7f060043;
    public final static int smart_watch_notification_widget_text_background = 0x7f060044;
    public final static int smart_watch_notification_widget_text_time = 0x7f060045;
    public final static int smart_watch_notification_widget_text_title = 0x7f060046;
    public final static int smart_watch_widget_custom_image = 0x7f060048;
    public final static int smart_watch_widget_custom_text_view = 0x7f060049;
    public final static int smart_watch_widget_icon = 0x7f06004a;
    public final static int smart_watch_widget_event_counter_badge = 0x7f06004b;
    public final static int smart_watch_widget_event_counter_text = 0x7f06004c;
    public final static int stackWidgetItem = 0x7f06004d;
    public final static int stackWidgetItem_Group = 0x7f06004e;
    public final static int seconds_digit1 = 0x7f06000b;
    /**
     * The header ids run 0x4f to 0x57 in the order banner, left description, left value, circle,
     * center, icon, icon2, right description, right value.
     */
    public final static int widget_item_title_banner = 0x7f06004f;
    public final static int widget_item_title_left_description = 0x7f060050;
    public final static int profile_label = 0x7f06002c;
    public final static int first_name_text = 0x7f06002e;
    public final static int switch_show_in_kilometer = 0x7f060031;
    public final static int setup_login = 0x7f060039;
    public final static int seconds = 0x7f060009;
    public final static int debug = 0x7f06002a;
    public final static int seconds_digit2 = 0x7f06000a;
    public final static int profile = 0x7f06002b;
    public final static int setup_webview = 0x7f06003a;
    public final static int widget_item_title_left_value = 0x7f060051;
    public final static int ad = 0x7f060036;
    public final static int days_of_year_digit2 = 0x7f060018;
    public final static int days_of_year_digit3 = 0x7f060017;
    public final static int profile_lastname = 0x7f06002f;
    public final static int setup_pin_edit = 0x7f060041;
    public final static int widget_item_data_1_1_data = 0x7f060063;
    public final static int years_digit3 = 0x7f06001e;
    public final static int setup_pin_title = 0x7f060040;
    public final static int section3 = 0x7f06003f;
    public final static int years_digit2 = 0x7f06001f;
    public final static int widget_item_data_2_2_data = 0x7f060070;
    public final static int setup_progressBar = 0x7f06003c;
    public final static int days_of_year_digit1 = 0x7f060019;
    public final static int years_digit1 = 0x7f060020;
    public final static int widget_item_data_2_1_image = 0x7f06006a;
    public final static int widget_item_data_1_2_image = 0x7f060065;
    public final static int widget_item_data_2_2_image = 0x7f06006e;
    public final static int setup_pin_ok = 0x7f060042;
    public final static int setup_progressBar_status = 0x7f06003d;
    public final static int widget_item_graph_legend_start = 0x7f06005c;
    public final static int stackWidgetItemProgressBarLegend = 0x7f06003b;
    public final static int widget_item_title_right_value = 0x7f060057;
    public final static int minutes_digit2 = 0x7f06000d;
    public final static int widget_item_data_2_1_title = 0x7f06006b;
    public final static int widget_item_body_grid = 0x7f06005e;
    public final static int widget_item_graph_legend_end = 0x7f06005d;
    public final static int days_of_year = 0x7f060016;
    public final static int widget_item_data_1_2_title = 0x7f060066;
    public final static int widget_item_data_1_2_data = 0x7f060067;
    public final static int widget_sw2_image = 0x7f060077;
    public final static int widget_item_data_2_2_title = 0x7f06006f;
    public final static int empty_view = 0x7f060072;
    public final static int setup_description = 0x7f06003e;
    public final static int widget_item_icon = 0x7f060054;
    public final static int widget_item_body_graph = 0x7f060058;
    /**
     * The data grid spans 0x5f to 0x70. Each group id comes before its cells, and each cell is
     * numbered container, image, title, data, e.g. widget_item_data_2 is 0x68, cell 2_1 is 0x69,
     * its image 0x6a, title 0x6b and data 0x6c.
     */
    public final static int widget_item_data_1 = 0x7f06005f;
    public final static int widget_item_data_1_1_image = 0x7f060061;
    public final static int widget_item_data_1_1_title = 0x7f060062;
    public final static int widget_item_data_1_2 = 0x7f060064;
    public final static int widget_item_data_2 = 0x7f060068;
    public final static int widget_item_data_2_1 = 0x7f060069;
    /**
     * Cell 2_2 at 0x6d is the last container; its image, title and data, declared earlier, take
     * 0x6e to 0x70.
     */
    public final static int widget_item_data_2_2 = 0x7f06006d;
}
