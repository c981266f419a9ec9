/*
 * Stand-in for the registration base of the watch maker's SmartExtension util library (obfuscated
 * name c.m): what an extension tells a host when the host asks it to register. Written from its
 * caller, AdvancedWidgetExtension; the extension service base (util.b_2) reads it.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;
import android.content.Context;

public abstract class RegistrationInformation {
    /** The API version given for a part of the host API the extension does not use. */
    public static final int b = 0;

    /** Control API version the extension needs. */
    public abstract int a();

    /** Widget API version the extension needs. */
    public abstract int b();

    /** Notification API version the extension needs. */
    public abstract int c();

    /** Sensor API version the extension needs. */
    public abstract int d();

    /** The registration values the host stores (name, icons, configuration activity, key...). */
    public abstract ContentValues e();

    /** The extension key, the same on every registration. */
    public abstract String f();

    /** Whether the control runs on a host with this widget API level and revision. */
    public abstract boolean a(int apiLevel, int apiRevision);

    /** Whether widgets run on a host with this widget API level and revision. */
    public abstract boolean b(int apiLevel, int apiRevision);

    /** The widget classes to register with the given host. */
    protected abstract WidgetClassList a(Context context, String hostAppPackageName, HostApplicationInfo hostAppInfo);

    /** Calls a(Context, String, HostApplicationInfo) for the extension service base. */
    public WidgetClassList widgetsFor(Context context, String hostAppPackageName, HostApplicationInfo hostAppInfo) {
        return a(context, hostAppPackageName, hostAppInfo);
    }
}
