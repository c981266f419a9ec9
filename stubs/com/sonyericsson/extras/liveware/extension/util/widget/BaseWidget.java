/*
 * Stand-in for the widget base class of the watch maker's SmartExtension util library. Written
 * from its callers, SingleTextWidget and ThreeTextWidget: mContext is the extension's context;
 * ExtensionService calls onCreate() when it creates the widget, onStartRefresh()
 * when the host starts it and onStopRefresh() when the host stops it; getRequiredApiLevel() and
 * getRequiredApiRevision() are the widget API level and revision it needs, getPreviewResourceId()
 * its preview drawable and getNameResourceId() its name string, which the host lists at
 * registration; showLayout(layout, data) shows a layout on the widget's place on the watch.
 */
package com.sonyericsson.extras.liveware.extension.util.widget;

import android.content.Context;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.extension.util.WatchHost;

public abstract class BaseWidget {
    protected final Context mContext;
    private final int instanceId;

    public BaseWidget(WidgetBundle bundle) {
        mContext = bundle.context;
        instanceId = bundle.instanceId;
    }

    public abstract void onCreate();

    public abstract void onStartRefresh();

    public abstract void onStopRefresh();

    public abstract int getRequiredApiLevel();

    public abstract int getRequiredApiRevision();

    public abstract int getPreviewResourceId();

    public abstract int getNameResourceId();

    /**
     * Shows the layout on the watch, each bundle's "text_from extension" in the view its
     * "layout_reference" names.
     */
    protected void showLayout(int layoutId, Bundle[] layoutData) {
        WatchHost.get(mContext).show(WatchHost.widgetScreenId(instanceId), mContext, layoutId, layoutData);
    }
}
