/*
 * Stand-in for what the watch maker's SmartExtension util library builds a watch widget from
 * (obfuscated name e.b): the extension's context, the host the widget runs on and the widget's
 * instance on the watch. The extension service base (util.b_2) makes one per widget it starts.
 */
package com.sonyericsson.extras.liveware.extension.util.e;

import android.content.Context;

public class b {
    final Context context;
    final String hostAppPackageName;
    final int instanceId;

    public b(Context context, String hostAppPackageName, int instanceId) {
        this.context = context;
        this.hostAppPackageName = hostAppPackageName;
        this.instanceId = instanceId;
    }
}
