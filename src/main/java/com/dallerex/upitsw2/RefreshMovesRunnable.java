/*
 * Runs on the provider's worker thread after a force-refresh broadcast. It looks up every moves
 * widget instance and marks their stack view data changed, which makes hosts call the factory's
 * onDataSetChanged and rebuild all four cards.
 */
package com.dallerex.upitsw2;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

class RefreshMovesRunnable implements Runnable {
	final MovesWidgetProvider provider;
	private final Context		context;

	RefreshMovesRunnable(MovesWidgetProvider provider, Context context) {
		this.provider = provider;
		this.context = context;
	}

	public void run() {
		// get the App and Widget Manager ids
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		// Looks up ids by the provider's component, which covers every placed moves widget.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MovesWidgetProvider.class));

		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.stack_view);

	}

}
