/*
 * Runs on the meals provider's worker handler after a force-refresh broadcast. It marks stack_view
 * as changed for every meals widget instance, so each instance's factory calls onDataSetChanged
 * and re-queries.
 */
package com.dallerex.upitsw2;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

class RefreshMealsRunnable implements Runnable {
	private final Context context;
	final UpItProMealsWidgetProvider provider;

	RefreshMealsRunnable(UpItProMealsWidgetProvider provider, Context context) {
		this.provider = provider;
		this.context = context;
	}
	
	@Override
	public void run() {
		AppWidgetManager mgr = AppWidgetManager.getInstance(context);
		ComponentName cn = new ComponentName(context, UpItProMealsWidgetProvider.class);
		
		mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.stack_view);
	}
}
