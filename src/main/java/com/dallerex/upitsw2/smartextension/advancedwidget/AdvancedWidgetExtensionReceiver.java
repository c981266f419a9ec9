/*
 * Sends every broadcast it receives on to AdvancedWidgetExtensionService by starting that service
 * with the same intent.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Forwards all broadcasts to the extension service.
 */
public class AdvancedWidgetExtensionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(AdvancedWidgetExtensionService.TAG, "onReceive: " + intent.getAction());

        // setClass makes the intent explicit but keeps its action and extras, so the service sees
        // the original broadcast.
        intent.setClass(context, AdvancedWidgetExtensionService.class);
        context.startService(intent);
    }
}
