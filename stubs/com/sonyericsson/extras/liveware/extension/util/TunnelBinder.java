/*
 * Stand-in for the local binder of the watch maker's SmartExtension util library: what the
 * extension service (util.b_2) returns when TunnelService binds it, read by the first commit's
 * TunnelServiceConnection.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.os.Binder;

class TunnelBinder extends Binder {
    private final b_2 service;

    TunnelBinder(b_2 service) {
        this.service = service;
    }

    b_2 getService() {
        return service;
    }
}
