/*
 * Stand-in for the control base class of the watch maker's SmartExtension util library. Written
 * from its caller, AdvancedWidgetExtensionControl: mContext is the extension's context;
 * ExtensionService calls onStart() when the host starts the control and onStop() when it stops
 * it; showLayout(layout, data) shows a layout on the whole watch screen.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.extension.util.WatchHost;

public abstract class ControlExtension {
    public final Context mContext;
    private final String hostAppPackageName;

    protected ControlExtension(Context context, String hostAppPackageName) {
        mContext = context;
        this.hostAppPackageName = hostAppPackageName;
    }

    public abstract void onStart();

    public abstract void onStop();

    /**
     * Shows the layout on the watch, each bundle's "text_from extension" in the view its
     * "layout_reference" names.
     */
    protected void showLayout(int layoutId, Bundle[] layoutData) {
        WatchHost.get(mContext).show(WatchHost.controlScreenId(hostAppPackageName), mContext, layoutId, layoutData);
    }
}
