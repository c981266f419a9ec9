package com.sonyericsson.extras.liveware.extension.util;

import android.graphics.Rect;

/**
 * Contains icon bounds constants.
 */
public class IconBounds {
    /// 80x80 icon rectangle at (24, 6).
    public static final Rect bounds =
        new Rect(24, 6, 24 + 80, 6 + 80);
}
