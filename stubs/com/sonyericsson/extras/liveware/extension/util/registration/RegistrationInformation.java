/*
 * Stand-in for the registration base of the watch maker's SmartExtension util library: what an
 * extension tells a host when the host asks it to register. Written from its caller,
 * AdvancedWidgetExtension; ExtensionService reads it.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;
import android.content.Context;

public abstract class RegistrationInformation {
    /** The API version given for a part of the host API the extension does not use. */
    public static final int API_NOT_REQUIRED = 0;

    /** Control API version the extension needs. */
    public abstract int getRequiredControlApiVersion();

    /** Widget API version the extension needs. */
    public abstract int getRequiredWidgetApiVersion();

    /** Notification API version the extension needs. */
    public abstract int getRequiredNotificationApiVersion();

    /** Sensor API version the extension needs. */
    public abstract int getRequiredSensorApiVersion();

    /** The registration values the host stores (name, icons, configuration activity, key...). */
    public abstract ContentValues getExtensionRegistrationConfiguration();

    /** The extension key, the same on every registration. */
    public abstract String getExtensionKey();

    /** Whether the control runs on a host with this widget API level and revision. */
    public abstract boolean isControlSupported(int apiLevel, int apiRevision);

    /** Whether widgets run on a host with this widget API level and revision. */
    public abstract boolean isWidgetSupported(int apiLevel, int apiRevision);

    /** The widget classes to register with the given host. */
    protected abstract WidgetClassList getWidgetClasses(Context context, String hostAppPackageName,
            HostApplicationInfo hostAppInfo);

    /** Calls getWidgetClasses for the extension service base, which is outside this package. */
    public WidgetClassList widgetsFor(Context context, String hostAppPackageName,
            HostApplicationInfo hostAppInfo) {
        return getWidgetClasses(context, hostAppPackageName, hostAppInfo);
    }
}
