/*
 * Forwards content-change notifications to the app widget framework: each onChange marks the
 * stack_view collection of every widget instance of the stored component as changed. The framework
 * then calls each collection factory's onDataSetChanged. When a Handler is passed in, onChange
 * runs on that handler's thread.
 */
package com.dallerex.upitsw2;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.database.ContentObserver;
import android.os.Handler;

import com.dallerex.upitsw2.utils.DebugLog;

class MovesContentObserver extends ContentObserver {
	private static final String TAG = "UpItProDataContentProviderObserverMoves";
	private AppWidgetManager appWidgetManager;
	private ComponentName widgetComponent;
		
	MovesContentObserver(AppWidgetManager appWidgetManager, ComponentName widgetComponent, Handler handler){
		super(handler);
		this.appWidgetManager = appWidgetManager;
		this.widgetComponent = widgetComponent;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		DebugLog.debugLog(TAG,"UpItProDataContentProviderObserverMoves.onChange() called" );
		appWidgetManager.notifyAppWidgetViewDataChanged(
				appWidgetManager.getAppWidgetIds(widgetComponent),
				R.id.stack_view);				
	}

	
	
	
}
