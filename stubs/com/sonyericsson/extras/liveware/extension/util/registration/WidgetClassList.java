/*
 * Stand-in for the widget class list of the watch maker's SmartExtension util library: the
 * widget classes an extension registers with a host. Written from its caller,
 * AdvancedWidgetExtension.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import com.sonyericsson.extras.liveware.extension.util.widget.BaseWidget;

import java.util.ArrayList;
import java.util.List;

public class WidgetClassList {
    private final List<Class<? extends BaseWidget>> widgetClasses = new ArrayList<>();

    /** Adds a widget class. */
    public void add(Class<? extends BaseWidget> widgetClass) {
        widgetClasses.add(widgetClass);
    }

    /** The widget classes in the order they were added. */
    public List<Class<? extends BaseWidget>> widgetClasses() {
        return widgetClasses;
    }
}
