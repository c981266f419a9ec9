/*
 * Stand-in for the widget base class of the watch maker's SmartExtension util library (obfuscated
 * name e.a_2). Written from its callers, SingleTextWidget and ThreeTextWidget: k_2 is the
 * extension's context; the extension service base (util.b_2) calls a() when it creates the
 * widget, b() when the host starts it and g() when the host stops it; i() and j() are the widget
 * API level and revision it needs, k() its preview drawable and l() its name string, which the
 * host lists at registration; a(layout, data) shows a layout on the widget's place on the watch.
 */
package com.sonyericsson.extras.liveware.extension.util.widget;

import android.content.Context;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.extension.util.WatchHost;

public abstract class BaseWidget {
    protected final Context k_2;
    private final int instanceId;

    public BaseWidget(WidgetBundle extensionService) {
        k_2 = extensionService.context;
        instanceId = extensionService.instanceId;
    }

    public abstract void a();

    public abstract void b();

    public abstract void g();

    public abstract int i();

    public abstract int j();

    public abstract int k();

    public abstract int l();

    /**
     * Shows the layout on the watch, each bundle's "text_from extension" in the view its
     * "layout_reference" names.
     */
    protected void a(int layoutId, Bundle[] layoutData) {
        WatchHost.get(k_2).show(WatchHost.widgetScreenId(instanceId), k_2, layoutId, layoutData);
    }
}
