/*
 * Stand-in for the host application info of the watch maker's SmartExtension util library: the
 * widget API level getWidgetApiLevel() and its revision getWidgetApiRevision() of the host that
 * asks the extension to register. Written from its caller, AdvancedWidgetExtension.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

public class HostApplicationInfo {
    private final int widgetApiLevel;
    private final int widgetApiRevision;

    public HostApplicationInfo(int widgetApiLevel, int widgetApiRevision) {
        this.widgetApiLevel = widgetApiLevel;
        this.widgetApiRevision = widgetApiRevision;
    }

    /** The host's widget API level. */
    public int getWidgetApiLevel() {
        return widgetApiLevel;
    }

    /** The host's widget API revision. */
    public int getWidgetApiRevision() {
        return widgetApiRevision;
    }
}
