/*
 * Pairs two int arrays with index constants that name positions in them; TimeView_fontPath = 4
 * selects 2130771974, the last of TimeView's five values, and TimeLayout_timeOffset = 1 selects
 * 2130771969.
 */
package com.dallerex.upitsw2;

public final class StyleableIds {
    public static final int[] TimeLayout = {2130771968, 2130771969};
    public static final int TimeLayout_gravity = 0;
    public static final int TimeLayout_timeOffset = 1;
    public static final int[] TimeView = {2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
    public static final int TimeView_fontPath = 4;
    public static final int TimeView_template = 3;
    public static final int TimeView_textArray = 1;
    public static final int TimeView_textSize = 0;
    public static final int TimeView_timeType = 2;
}
