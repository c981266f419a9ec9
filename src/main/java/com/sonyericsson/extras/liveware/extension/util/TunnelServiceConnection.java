/*
 * Ties the binding of the local extension service to the TunnelService. On connect, it takes the
 * service from the binder and gives it a back reference. It then marks the link bound and notifies
 * onExtensionServiceConnected. On disconnect, it clears bound, sends command 2 to each stored
 * non-null host messenger, and then empties the messenger map.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

/**
 * Connection to the local extension service.
 */
class TunnelServiceConnection implements ServiceConnection {

    final TunnelService service;

    TunnelServiceConnection(TunnelService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast works only when the binder is a TunnelBinder; any other binder throws
        // ClassCastException.
        TunnelBinder b = (TunnelBinder) binder;
        service.extensionService = b.getService();
        service.extensionService.setTunnelService(service);
        service.bound = true;
        Log.d("TunnelService", "Connected to extension service.");
        // The callback comes last, so it sees extensionService set and bound true.
        service.onExtensionServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        service.bound = false;
        Log.v("TunnelService",
                "Local service disconnected, sending DISCONNECT to host apps.");
        for (Messenger messenger : service.hostMessengers.values()) {
            if (messenger != null) {
                // 2: disconnect command
                service.sendMessage(messenger, 2, null);
                Log.d("TunnelService", "Sent DISCONNECT to " + messenger.toString());
            }
        }
        // The map is cleared only after every host has been notified; hosts re-register through
        // message code 0.
        service.hostMessengers.clear();
    }

}
