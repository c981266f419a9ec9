/*
 * Holds two integer constants that identify widget layout resources.
 */
package com.sonyericsson.extras.liveware.extension.util;

/**
 * Widget layout ids.
 */
public final class WidgetLayoutIds {
    public static final int smart_watch_notification_widget = 2130903044;
    public static final int smart_watch_widget = 2130903045;
}
