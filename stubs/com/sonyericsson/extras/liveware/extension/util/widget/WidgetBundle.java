/*
 * Stand-in for what the watch maker's SmartExtension util library builds a watch widget from:
 * the extension's context, the host the widget runs on and the widget's instance on the watch.
 * ExtensionService makes one per widget it starts.
 */
package com.sonyericsson.extras.liveware.extension.util.widget;

import android.content.Context;

public class WidgetBundle {
    final Context context;
    final String hostAppPackageName;
    final int instanceId;

    public WidgetBundle(Context context, String hostAppPackageName, int instanceId) {
        this.context = context;
        this.hostAppPackageName = hostAppPackageName;
        this.instanceId = instanceId;
    }
}
