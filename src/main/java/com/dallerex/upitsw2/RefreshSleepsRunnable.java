/*
 * Runs on the provider's worker queue to tell the app widget manager that the stack view data of
 * every placed sleeps widget has changed, which makes each widget's collection factory reload its
 * data.
 */
package com.dallerex.upitsw2;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

class RefreshSleepsRunnable implements Runnable {
    final SleepsWidgetProvider sleepsWidgetProvider;
    private final Context  context;

    RefreshSleepsRunnable(SleepsWidgetProvider sleepsWidgetProvider, Context context) {
        this.sleepsWidgetProvider = sleepsWidgetProvider;
        this.context = context;
    }

    @Override
    public void run() {

        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, SleepsWidgetProvider.class);
        // Looks up all widget ids for this provider at run time, so widgets added after the
        // runnable was posted are included too.
        mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.stack_view);

    }
}
