/*
 * Drives the stacked sleeps widget: onUpdate binds each widget's stack view to the remote views
 * service and installs a click template that opens the preference activity. A process-wide content
 * observer is registered on the provider URI from onEnabled or lazily from onReceive and removed
 * in onDisabled. A static worker thread and handler, created by the first constructor call, carry
 * the observer's work and forced refreshes, which post a runnable that marks every widget's stack
 * data as changed.
 */
package com.dallerex.upitsw2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dallerex.upitsw2.preferences.UpItProPreferenceActivity;
import com.dallerex.upitsw2.utils.DebugLog;

public class SleepsWidgetProvider extends AppWidgetProvider {

    /**
     * Used both as the action of the click template intent and, in the factory, as the extra key
     * that carries the tapped page position.
     */
    public static final String ACTION_CONFIG =
            "com.dallerex.upitsw2sleepswidget.CONFIG_ACTION";
    public static final String EXTRA_ITEM =
            "com.dallerex.upitsw2sleepswidget.EXTRA_ITEM";
    /**
     * A broadcast with this action clears pending worker messages and queues a refresh of all
     * sleeps widgets.
     */
    public static final String ACTION_FORCE_REFRESH =
            "com.dallerex.upitsw2sleepswidget.FORCE_REFRESH";


    private static final String TAG = "UpItProSleepsWidgetProvider";

    /**
     * Static so that every short-lived provider instance shares one observer; null means none is
     * currently registered.
     */
    private static SleepsContentObserver sSleepsContentObserver = null;
    private static HandlerThread sWorkerThread = null;
    private static Handler sWorkerQueue = null;


    /**
     * The first instance starts the worker thread and its static queue; later instances, the
     * observer and forced refreshes share them.
     */
    public SleepsWidgetProvider() {
        DebugLog.debugLog(TAG,"ctr");

        // Checked on each construction, so the thread is started only once per process and its
        // looper backs the shared queue.
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread(TAG + "-worker");
            sWorkerThread.start();
            sWorkerQueue = new Handler(sWorkerThread.getLooper());
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // Runs when the last widget is removed; clearing the field lets onEnabled or onReceive
        // register a fresh observer later.
        if (sSleepsContentObserver != null) {
            context.getContentResolver().unregisterContentObserver(sSleepsContentObserver);
            sSleepsContentObserver = null;
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        if (sSleepsContentObserver == null) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context,
                    SleepsWidgetProvider.class);
            sSleepsContentObserver = new SleepsContentObserver(mgr, cn,
                    sWorkerQueue);

            // Observes the provider URI and its descendants, so changes to the sleeps entry reach
            // the observer.
            context.getContentResolver().registerContentObserver(UpItProContentProvider.CONTENT_URI, true,
                    sSleepsContentObserver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ContentResolver r = context.getContentResolver();

        // Registers the observer here as well, so any broadcast leaves one in place even if
        // onEnabled has not run in this process.
        if (sSleepsContentObserver == null) {
            ComponentName cn = new ComponentName(context,
                    SleepsWidgetProvider.class);
            sSleepsContentObserver = new SleepsContentObserver(mgr, cn,
                    sWorkerQueue);

            r.registerContentObserver(UpItProContentProvider.CONTENT_URI, true,
                    sSleepsContentObserver);
        }

        // The toast shows the EXTRA_ITEM value, or 0 when that extra is absent.
        if (intent.getAction().equals(ACTION_CONFIG)) {
            final int viewIndex = intent.getIntExtra(EXTRA_ITEM, 0);
            Toast.makeText(context, "Touched view " + viewIndex,
                    Toast.LENGTH_SHORT).show();
        } else if (intent.getAction().equals(ACTION_FORCE_REFRESH)) {
            DebugLog.debugLog(TAG, "REFRESH_ACTION view ");
            // Clear out pending requests
            sWorkerQueue.removeMessages(0);
            // Only this queue's thread runs the refresh, keeping the manager call off the
            // broadcast thread.
            sWorkerQueue.post(new RefreshSleepsRunnable(this, context));
        }

        // Called after the custom actions so the base class still dispatches standard widget
        // broadcasts to onUpdate, onEnabled and the others.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr,
                         int[] appWidgetIds) {
        // Each widget id gets its own service intent, remote views and click template.
        for (int i = 0; i < appWidgetIds.length; ++i) {
            Intent intent = new Intent(context,
                    SleepsWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetIds[i]);
            // Intent equality ignores extras, so encoding the intent into its data URI makes each
            // widget's service intent distinct and gives it a separate factory.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget_layout);
            // Binds the stack view to the service, whose factory serves the four pages.
            rv.setRemoteAdapter(appWidgetIds[i], R.id.stack_view, intent);

            // The empty view is displayed when the collection has no items.
            rv.setEmptyView(R.id.stack_view, R.id.empty_view);

            // Clearing the task means tapping any page starts the preference activity in a fresh
            // task.
            Intent onItemClick = new Intent(context, UpItProPreferenceActivity.class);
            onItemClick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            onItemClick.setAction(SleepsWidgetProvider.ACTION_CONFIG);
            onItemClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetIds[i]);

            // The widget id as request code gives each widget its own PendingIntent, so
            // FLAG_UPDATE_CURRENT never overwrites another widget's id.
            PendingIntent onClickPendingIntent = PendingIntent
                    .getActivity(context,
                            appWidgetIds[i],
                            onItemClick,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setPendingIntentTemplate(R.id.stack_view,
                    onClickPendingIntent);

            // Pushes the assembled layout for this one widget id before moving to the next.
            mgr.updateAppWidget(appWidgetIds[i], rv);
        }
        super.onUpdate(context, mgr, appWidgetIds);
    }

}
