/*
 * Holds attribute id arrays for two styleable groups, plus index constants that pick positions
 * within those arrays.
 */
package com.sonyericsson.extras.liveware.extension.util;

/**
 * Customized attributes.
 */
public final class TimeViewAttributes {
    public static final int[] TimeLayout = {2130771968, 2130771969};
    /**
     * Each index constant is an offset into its group's array: for example, TimeLayout_timeOffset
     * is 1 and selects the second TimeLayout entry.
     */
    public static final int TimeLayout_gravity = 0x00000000;
    public static final int TimeLayout_timeOffset = 0x00000001;

    public static final int[] TimeView = {2130771970, 2130771971, 2130771972,
        2130771973, 2130771974 };
    public static final int TimeView_textSize = 0x00000000;
    public static final int TimeView_textArray = 0x00000001;
    public static final int TimeView_timeType = 0x00000002;
    public static final int TimeView_template = 0x00000003;
    public static final int TimeView_fontPath = 0x00000004;
}
