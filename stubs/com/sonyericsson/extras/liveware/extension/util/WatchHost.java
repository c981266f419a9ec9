/*
 * Stand-in for the watch maker's host side: the phone host application, which sends an extension
 * its intents and keeps what the extension registered, and the watch, whose screens it shows. A
 * plain stand-in: showing a layout inflates it, puts each bundle's "text_from extension" into the
 * view its "layout_reference" names, and keeps that view as the screen. Tests and the watch start
 * play the host with it: they build the intents here, send them through the extension's receiver,
 * and read registration(), widgets(), widgetScreen(id) and controlScreen().
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class WatchHost {
    public static final String HOST_PACKAGE = "watch.host";
    private static final String PREFIX = "com.sonyericsson.extras.liveware.extension.util.host.";
    public static final String ACTION_REGISTER = PREFIX + "REGISTER";
    public static final String ACTION_WIDGET_START = PREFIX + "WIDGET_START";
    public static final String ACTION_WIDGET_STOP = PREFIX + "WIDGET_STOP";
    public static final String ACTION_CONTROL_START = PREFIX + "CONTROL_START";
    public static final String ACTION_CONTROL_STOP = PREFIX + "CONTROL_STOP";
    /** The action TunnelService binds the extension service by. */
    public static final String ACTION_EXTENSION_SERVICE = PREFIX + "EXTENSION_SERVICE";
    static final String EXTRA_HOST_PACKAGE = "host_package";
    static final String EXTRA_API_LEVEL = "api_level";
    static final String EXTRA_API_REVISION = "api_revision";
    static final String EXTRA_WIDGET_CLASS = "widget_class";
    static final String EXTRA_INSTANCE_ID = "instance_id";

    /** One host per application, so each Robolectric test starts with an empty one. */
    private static final Map<Context, WatchHost> HOSTS = new WeakHashMap<>();

    private ContentValues registration;
    private List<ContentValues> widgets = new ArrayList<>();
    private final Map<String, View> screens = new HashMap<>();

    public static synchronized WatchHost get(Context context) {
        Context application = context.getApplicationContext();
        WatchHost host = HOSTS.get(application);
        if (host == null) {
            host = new WatchHost();
            HOSTS.put(application, host);
        }
        return host;
    }

    /** Asks the extension to register with a host of this widget API level and revision. */
    public static Intent register(int apiLevel, int apiRevision) {
        return hostIntent(ACTION_REGISTER).putExtra(EXTRA_API_LEVEL, apiLevel)
                .putExtra(EXTRA_API_REVISION, apiRevision);
    }

    /** Starts a registered widget class (its "className") at this place on the watch. */
    public static Intent startWidget(String className, int instanceId) {
        return hostIntent(ACTION_WIDGET_START).putExtra(EXTRA_WIDGET_CLASS, className)
                .putExtra(EXTRA_INSTANCE_ID, instanceId);
    }

    public static Intent stopWidget(int instanceId) {
        return hostIntent(ACTION_WIDGET_STOP).putExtra(EXTRA_INSTANCE_ID, instanceId);
    }

    public static Intent startControl() {
        return hostIntent(ACTION_CONTROL_START);
    }

    public static Intent stopControl() {
        return hostIntent(ACTION_CONTROL_STOP);
    }

    private static Intent hostIntent(String action) {
        return new Intent(action).putExtra(EXTRA_HOST_PACKAGE, HOST_PACKAGE);
    }

    void registered(ContentValues values, List<ContentValues> widgetInfo) {
        registration = values;
        widgets = widgetInfo;
    }

    /** The extension's last registration values, null before it registered. */
    public ContentValues registration() {
        return registration;
    }

    /** The widgets of the last registration: className, name, previewUri, apiLevel, apiRevision. */
    public List<ContentValues> widgets() {
        return widgets;
    }

    public static String widgetScreenId(int instanceId) {
        return "widget " + instanceId;
    }

    public static String controlScreenId(String hostAppPackageName) {
        return "control " + hostAppPackageName;
    }

    public void show(String screenId, Context extension, int layoutId, Bundle[] layoutData) {
        View screen = LayoutInflater.from(extension).inflate(layoutId, null);
        for (Bundle data : layoutData) {
            TextView view = screen.findViewById(data.getInt("layout_reference"));
            view.setText(data.getString("text_from extension"));
        }
        screens.put(screenId, screen);
    }

    /** What the widget at this place shows, null before it showed anything. */
    public View widgetScreen(int instanceId) {
        return screens.get(widgetScreenId(instanceId));
    }

    /** What the extension's control shows, null before it showed anything. */
    public View controlScreen() {
        return screens.get(controlScreenId(HOST_PACKAGE));
    }
}
