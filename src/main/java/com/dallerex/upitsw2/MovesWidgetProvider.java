/*
 * App widget provider for the moves stack widget. onUpdate binds each instance's stack view to
 * MovesWidgetService, sets its empty view and sets a click template that opens the preference
 * activity. One static content observer watches the provider URI: onEnabled or any received
 * broadcast creates it if absent, and onDisabled removes it. A static background HandlerThread
 * runs the refresh work. A force-refresh broadcast posts a RefreshMovesRunnable there, which marks
 * the stack data changed so the factory reloads its cursor.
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

public class MovesWidgetProvider extends AppWidgetProvider {

	/**
	 * Action set on the click template intent, whose fill-in carries the card position.
	 */
	public static final String	ACTION_CONFIG		= "com.dallerex.upitsw2moveswidget.CONFIG_ACTION";
	public static final String	EXTRA_ITEM			= "com.dallerex.upitsw2moveswidget.EXTRA_ITEM";
	/**
	 * Broadcast action that queues a data refresh of every moves widget on the worker thread.
	 */
	public static final String	ACTION_FORCE_REFRESH	= "com.dallerex.upitsw2moveswidget.FORCE_REFRESH";

	private static final String	TAG					= "UpItProMovesWidgetProvider";
	/**
	 * Static, so every instance, the observer and forced refreshes share the worker that the first
	 * instance starts.
	 */
	private static HandlerThread workerThread;
	/**
	 * Runs on the worker looper, and is shared by the observer and forced refreshes.
	 */
	private static Handler workerHandler;
	/**
	 * Kept static so the process holds at most one registration, however many provider instances
	 * are created.
	 */
	private static MovesContentObserver observer	= null;

	public MovesWidgetProvider() {
		DebugLog.debugLog(TAG, "ctr");
		// Background thread that runs the widget refresh work.
		if (workerThread == null) {
			// The null check starts the thread only once per process, though a new provider
			// instance may be built for each broadcast.
			workerThread = new HandlerThread(TAG + "-worker");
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
		if (observer != null) {
			// Unregisters when the last widget instance is removed. Clearing the field lets
			// onEnabled or onReceive register a fresh observer later.
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}

	}

	// Called when at least one instance is installed...
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

		// onReceive may already have registered one, so the check avoids a second registration.
		if (observer == null) {
			AppWidgetManager agr = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context, MovesWidgetProvider.class);
			observer = new MovesContentObserver(agr, cn, workerHandler);
			context.getContentResolver().registerContentObserver(UpItProContentProvider.CONTENT_URI, true, observer);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppWidgetManager mgr = AppWidgetManager.getInstance(context);
		ContentResolver ctr = context.getContentResolver();

		// Registers here too, because static fields start empty after a process restart and
		// onEnabled is not called again then.
		if (observer == null) {
			ComponentName cn = new ComponentName(context, MovesWidgetProvider.class);
			observer = new MovesContentObserver(mgr, cn, workerHandler);
			ctr.registerContentObserver(UpItProContentProvider.CONTENT_URI, true, observer);
		}

		if (intent.getAction().equals(ACTION_CONFIG)) {
			Toast.makeText(context, "Touched view " + intent.getIntExtra(EXTRA_ITEM, 0), Toast.LENGTH_SHORT).show();
		}
		else
			if (intent.getAction().equals(ACTION_FORCE_REFRESH)) {
				// Posted runnables are messages with what 0, so this drops any refresh still
				// queued before adding a new one.
				workerHandler.removeMessages(0);
				workerHandler.post(new RefreshMovesRunnable(this, context));
			}

		// The base class turns standard widget broadcasts into onUpdate, onEnabled, onDisabled and
		// onDeleted calls.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		for (int i = 0; i < appWidgetIds.length; ++i) {
			Intent intent = new Intent(context, MovesWidgetService.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Extras are ignored when intents are compared, so putting the intent's own URI in its
			// data keeps each widget id's service intent distinct.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			rv.setRemoteAdapter(appWidgetIds[i], R.id.stack_view, intent);

			// The host shows empty_view whenever the adapter reports no items.
			rv.setEmptyView(R.id.stack_view, R.id.empty_view);

			Intent clickIntent = new Intent(context, UpItProPreferenceActivity.class);
			clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			clickIntent.setAction(ACTION_CONFIG);
			clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Click template for the stack items. Each card's fill-in intent adds its position. The
			// widget id as request code gives each widget its own PendingIntent.
			PendingIntent clickPI = PendingIntent.getActivity(context, appWidgetIds[i], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			rv.setPendingIntentTemplate(R.id.stack_view, clickPI);

			// Pushes the bound layout, and the adapter and click setup with it, to this widget
			// instance.
			appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);

	}

}
