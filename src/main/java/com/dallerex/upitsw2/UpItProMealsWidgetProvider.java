/*
 * Drives the meals stack widget. onUpdate binds each widget instance's stack_view to
 * UpItProMealsWidgetService and sets a click template that opens the preference activity. One
 * static content observer on the provider's base URI, and one static worker thread, are shared by
 * every provider instance in the process. Data changes and force-refresh broadcasts both end in
 * notifyAppWidgetViewDataChanged, which makes the factories re-query. The observer is registered
 * in onEnabled or onReceive and dropped in onDisabled.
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

/**
 * Implementation of App Widget functionality.
 */
public class UpItProMealsWidgetProvider extends AppWidgetProvider {
	private static final String TAG = "UpItProMealsWidgetProvider";
	/**
	 * This string is used both as the action of the click template and as the extra key under
	 * which each page stores its position.
	 */
	public static final String ACTION_CONFIG = "com.dallerex.upitsw2mealswidget.CONFIG_ACTION"; //tap
	public final static String EXTRA_ITEM = "com.dallerex.upitsw2mealswidget.EXTRA_ITEM";
	/**
	 * Broadcasting this action makes onReceive post a RefreshMealsRunnable to the worker thread.
	 */
	public static final String ACTION_FORCE_REFRESH = "com.dallerex.upitsw2mealswidget.FORCE_REFRESH";
	/**
	 * These fields are static because a new provider object is created for each broadcast. The
	 * thread, handler and observer must outlive any single instance.
	 */
	private static HandlerThread workerThread;
	private static Handler workerHandler;					
	private static MealsContentObserver contentObserver = null;

    /**
     * The first instance starts the worker thread and the shared handler; later instances and the
     * observer use them.
     */
    public UpItProMealsWidgetProvider() {
        super();
        DebugLog.debugLog(TAG, "ctr");
        // The null check keeps a single worker thread per process, even though the constructor
        // runs for every broadcast.
        if (workerThread == null) {
            workerThread = new HandlerThread("UpItProMealsWidgetProvider-worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
    }


    @Override
	public void onDeleted(Context context, int[] appWidgetIds) {		
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {		
		super.onDisabled(context);
		// The last widget instance is gone, so stop observing. Setting the field to null lets
		// onEnabled or onReceive register a new observer later.
		if (contentObserver != null) {
			context.getContentResolver().unregisterContentObserver(contentObserver);
			contentObserver = null;
		}
		
	}

	@Override
	public void onEnabled(Context context) {		
		super.onEnabled(context);
		if (contentObserver == null) {
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context, UpItProMealsWidgetProvider.class);
			// The observer receives workerHandler, so its onChange runs on the worker thread
			// rather than the main thread.
			contentObserver = new MealsContentObserver(mgr, cn, workerHandler);
			// The true argument also delivers changes on descendant URIs, such as the meals id URI
			// the factory queries.
			context.getContentResolver().registerContentObserver(UpItProContentProvider.CONTENT_URI,
					true,
					contentObserver);
		}
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.debugLog(TAG, "onReceive()");
		AppWidgetManager mgr = AppWidgetManager.getInstance(context);
		ContentResolver cr = context.getContentResolver();
		// Registration also happens here because the static field is null again after the process
		// restarts while widgets still exist. onReceive runs before super.onReceive dispatches
		// onEnabled, so on an enable broadcast this branch registers first and onEnabled then
		// skips.
		if (contentObserver == null) {
			ComponentName cn = new ComponentName(context, UpItProMealsWidgetProvider.class);
			contentObserver = new MealsContentObserver(mgr, cn, workerHandler);
			cr.registerContentObserver(UpItProContentProvider.CONTENT_URI,true,contentObserver);
		}

		if (intent.getAction().equals(ACTION_CONFIG)) {
			final int viewIndex = intent.getIntExtra(EXTRA_ITEM, 0);

			Toast.makeText(context, "Touched view " + viewIndex, Toast.LENGTH_SHORT).show();
		}
		else if (intent.getAction().equals(ACTION_FORCE_REFRESH)) {
			DebugLog.debugLog(TAG, "REFRESH_ACTION view "  );
			// Queued work is cleared and a single refresh is posted to the worker thread.
			workerHandler.removeMessages(0);
			workerHandler.post(new RefreshMealsRunnable(this, context));
		}

		// The base class dispatches the standard widget broadcasts to onUpdate, onEnabled,
		// onDisabled and onDeleted.
		super.onReceive(context, intent);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {		
		for (int i = 0; i < appWidgetIds.length; i++) {
			Intent svcIntent = new Intent(context, UpItProMealsWidgetService.class);
			svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetIds[i]);
			// Putting the intent's own URI form into its data makes each widget's service intent
			// distinct, because intent equality ignores extras. Without this, widgets could share
			// one factory.
			svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
			RemoteViews widget = new RemoteViews(context.getPackageName(),
	                R.layout.widget_layout);
			widget.setRemoteAdapter(appWidgetIds[i], R.id.stack_view,
	                svcIntent);

			// The framework shows empty_view whenever the stack adapter reports no items.
			widget.setEmptyView(R.id.stack_view, R.id.empty_view);

			// Template for item clicks, which each item completes with its fill-in intent. The
			// widget id as request code gives each widget its own PendingIntent and widget id.
			Intent clickIntent = new Intent(context, UpItProPreferenceActivity.class);
			// The activity starts in a new task and clears any existing one, because the intent is
			// launched from outside an activity.
			clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			clickIntent.setAction(ACTION_CONFIG);
			clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetIds[i]);
			PendingIntent clickPendingIntentTemplate = PendingIntent
					.getActivity(context, appWidgetIds[i], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			widget.setPendingIntentTemplate(R.id.stack_view, clickPendingIntentTemplate);

			// The built RemoteViews, with its adapter and click template, are pushed to this
			// widget id.
			appWidgetManager.updateAppWidget(appWidgetIds[i], widget);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	
}
