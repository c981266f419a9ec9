/*
 * Stand-in for the local binder of the watch maker's SmartExtension util library: what
 * ExtensionService returns when TunnelService binds it, read by TunnelServiceConnection.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.os.Binder;

class TunnelBinder extends Binder {
    private final ExtensionService service;

    TunnelBinder(ExtensionService service) {
        this.service = service;
    }

    ExtensionService getService() {
        return service;
    }
}
