/*
 * Stand-in for the control base class of the watch maker's SmartExtension util library
 * (obfuscated name a.a_2). Written from its caller, AdvancedWidgetExtensionControl: a is the
 * extension's context; the extension service base (util.b_2) calls a() when the host starts the
 * control and b() when it stops it; a(layout, data) shows a layout on the whole watch screen.
 */
package com.sonyericsson.extras.liveware.extension.util.a;

import android.content.Context;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.extension.util.WatchHost;

public abstract class a_2 {
    public final Context a;
    private final String hostAppPackageName;

    protected a_2(Context context, String hostAppPackageName) {
        a = context;
        this.hostAppPackageName = hostAppPackageName;
    }

    public abstract void a();

    public abstract void b();

    /**
     * Shows the layout on the watch, each bundle's "text_from extension" in the view its
     * "layout_reference" names.
     */
    protected void a(int layoutId, Bundle[] layoutData) {
        WatchHost.get(a).show(WatchHost.controlScreenId(hostAppPackageName), a, layoutId, layoutData);
    }
}
