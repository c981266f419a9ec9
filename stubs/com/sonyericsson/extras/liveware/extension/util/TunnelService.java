/*
 * Stand-in for the tunnel service of the watch maker's SmartExtension util library, written from
 * its callers TunnelMessageHandler and TunnelServiceConnection: a host binds it and talks
 * to it by Messenger (0: here is my messenger, 3: relay this intent); it binds the extension
 * service (ExtensionService, found by WatchHost.ACTION_EXTENSION_SERVICE in this package), hands
 * it the relayed intents, and keeps the host messengers to send DISCONNECT (2) when that service
 * goes.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TunnelService extends Service {
    final Map<String, Messenger> hostMessengers = new HashMap<>();
    ExtensionService extensionService;
    boolean bound;
    private final Messenger messenger = new Messenger(new TunnelMessageHandler(this));
    private final TunnelServiceConnection connection = new TunnelServiceConnection(this);
    /** Intents relayed before the extension service was connected. */
    private final List<Intent> pendingIntents = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(WatchHost.ACTION_EXTENSION_SERVICE).setPackage(getPackageName()),
                connection, BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }

    void relayIntent(Intent intent) {
        if (bound) {
            extensionService.handleIntent(intent);
        } else {
            pendingIntents.add(intent);
        }
    }

    void onExtensionServiceConnected() {
        for (Intent intent : pendingIntents) {
            extensionService.handleIntent(intent);
        }
        pendingIntents.clear();
    }

    void sendMessage(Messenger hostMessenger, int what, Bundle data) {
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        try {
            hostMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w("TunnelService", "Host messenger gone: " + e);
        }
    }
}
