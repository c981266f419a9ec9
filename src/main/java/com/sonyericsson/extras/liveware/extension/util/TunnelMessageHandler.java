/*
 * Dispatches messages from host applications by their what code. Code 0 stores the sender's
 * replyTo messenger in the service's hostMessengers, keyed by the package name read from the data
 * bundle. Code 3 passes the Intent carried in obj to the service's relayIntent. Any other code
 * goes to the default Handler handling.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

/**
 * Handler for messages received from the host API application.
 */
@SuppressLint("HandlerLeak")
class TunnelMessageHandler extends Handler {

    final TunnelService service;

    TunnelMessageHandler(TunnelService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        final int cmd = msg.what;
        switch (cmd) {
            case 0: {
                // Host application sends its messenger
                final Bundle bundle = msg.getData();
                // The class loader is set before any value is read, so the bundle's contents
                // unparcel with the service's classes.
                bundle.setClassLoader(service.getClassLoader());
                final String extensionPkgName = bundle
                        .getString("aha_package_name");
                // replyTo may be null; the disconnect loop in TunnelServiceConnection skips null
                // entries.
                final Messenger messenger = msg.replyTo;
                // Store messenger for sending messages to host application
                service.hostMessengers.put(extensionPkgName, messenger);
                Log.d("TunnelService", "Setup messenger.");
                break;
            }
            case 3: {
                // Relay intent
                final Intent intent = (Intent) msg.obj;
                service.relayIntent(intent);
                break;
            }
            default: {
                super.handleMessage(msg);
                break;
            }
        }
    }

}
