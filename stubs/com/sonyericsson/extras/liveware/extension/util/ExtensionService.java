/*
 * Stand-in for the extension service base class of the watch maker's SmartExtension util library.
 * Written from its caller, AdvancedWidgetExtensionService, and from the tunnel classes
 * TunnelMessageHandler and TunnelServiceConnection: it handles the host's intents (WatchHost's
 * actions), which arrive through the extension's receiver (onStartCommand) or relayed by
 * TunnelService (handleIntent): registration, widget start and stop, control start and stop.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.HostApplicationInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;
import com.sonyericsson.extras.liveware.extension.util.widget.BaseWidget;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ExtensionService extends Service {
    private final Map<Integer, BaseWidget> widgets = new HashMap<>();
    private final Map<String, ControlExtension> controls = new HashMap<>();
    /** The tunnel the host reaches this service through, once one has bound it. */
    TunnelService tunnelService;

    /** The registration to give the host. */
    protected abstract RegistrationInformation getRegistrationInformation();

    /** A new control for the given host. */
    public abstract ControlExtension createControlExtension(String hostAppPackageName);

    /** Whether the service stays started after it has handled an intent. */
    protected abstract boolean keepRunning();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        return keepRunning() ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TunnelBinder(this);
    }

    void setTunnelService(TunnelService tunnelService) {
        this.tunnelService = tunnelService;
    }

    @Override
    public void onDestroy() {
        for (BaseWidget widget : widgets.values()) {
            widget.onStopRefresh();
        }
        for (ControlExtension control : controls.values()) {
            control.onStop();
        }
        super.onDestroy();
    }

    void handleIntent(Intent intent) {
        String action = intent.getAction();
        String host = intent.getStringExtra(WatchHost.EXTRA_HOST_PACKAGE);
        int instanceId = intent.getIntExtra(WatchHost.EXTRA_INSTANCE_ID, 0);
        if (WatchHost.ACTION_REGISTER.equals(action)) {
            register(host, new HostApplicationInfo(intent.getIntExtra(WatchHost.EXTRA_API_LEVEL, 0),
                    intent.getIntExtra(WatchHost.EXTRA_API_REVISION, 0)));
        } else if (WatchHost.ACTION_WIDGET_START.equals(action)) {
            BaseWidget widget =
                    newWidget(intent.getStringExtra(WatchHost.EXTRA_WIDGET_CLASS), host, instanceId);
            stopWidget(widgets.put(instanceId, widget));
            widget.onCreate();
            widget.onStartRefresh();
        } else if (WatchHost.ACTION_WIDGET_STOP.equals(action)) {
            stopWidget(widgets.remove(instanceId));
        } else if (WatchHost.ACTION_CONTROL_START.equals(action)) {
            ControlExtension control = createControlExtension(host);
            stopControl(controls.put(host, control));
            control.onStart();
        } else if (WatchHost.ACTION_CONTROL_STOP.equals(action)) {
            stopControl(controls.remove(host));
        } else {
            Log.w("ExtensionService", "Unknown host intent: " + action);
        }
    }

    private void register(String host, HostApplicationInfo hostInfo) {
        RegistrationInformation registration = getRegistrationInformation();
        ContentValues values = registration.getExtensionRegistrationConfiguration();
        values.put("controlApiVersion", registration.getRequiredControlApiVersion());
        values.put("widgetApiVersion", registration.getRequiredWidgetApiVersion());
        values.put("sensorApiVersion", registration.getRequiredSensorApiVersion());
        values.put("controlSupported", registration.isControlSupported(hostInfo.getWidgetApiLevel(),
                hostInfo.getWidgetApiRevision()));
        List<ContentValues> widgetInfo = new ArrayList<>();
        if (registration.isWidgetSupported(hostInfo.getWidgetApiLevel(),
                hostInfo.getWidgetApiRevision())) {
            for (Class<?> widgetClass : registration.widgetsFor(this, host, hostInfo).widgetClasses()) {
                BaseWidget widget = newWidget(widgetClass.getName(), host, 0);
                ContentValues info = new ContentValues();
                info.put("className", widgetClass.getName());
                info.put("name", getString(widget.getNameResourceId()));
                info.put("previewUri", ExtensionUtils.getUriString(this, widget.getPreviewResourceId()));
                info.put("apiLevel", widget.getRequiredApiLevel());
                info.put("apiRevision", widget.getRequiredApiRevision());
                widgetInfo.add(info);
            }
        }
        WatchHost.get(this).registered(values, widgetInfo);
    }

    private BaseWidget newWidget(String className, String host, int instanceId) {
        try {
            return (BaseWidget) Class.forName(className)
                    .getConstructor(WidgetBundle.class).newInstance(new WidgetBundle(this, host, instanceId));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot build widget " + className, e);
        }
    }

    private static void stopWidget(BaseWidget widget) {
        if (widget != null) {
            widget.onStopRefresh();
        }
    }

    private static void stopControl(ControlExtension control) {
        if (control != null) {
            control.onStop();
        }
    }
}
