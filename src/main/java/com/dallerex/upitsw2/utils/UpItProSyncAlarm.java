package com.dallerex.upitsw2.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.dallerex.upitsw2.UpItProContentProvider;
import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.preferences.UpItPreferences;

/**
 * Simple AlarmManager wrapper class.
 * 
 */
public class UpItProSyncAlarm extends BroadcastReceiver {

    /** Bundle key for the sync alarm ID int. */
    public static final String bundleKey = "SyncAlarmBundle";

    /** Alarm identifier code. */
    public static final int alarmCode = 100;

    /**
     * Static, so every instance shares one count of successful starts; the alarm is only cancelled
     * once matching cancels bring it to zero or below.
     */
    private static int refCount = 0;
    private String tag = "SyncAlarm";

    /**
     * Stays null after the no-argument constructor until startSyncAlarm(Context) sets it; the start and
     * cancel methods need it, while onReceive uses its own context.
     */
    private Context appContext = null;

    /**
     * Constructor used by the system when the receiver is created.
     */
    public UpItProSyncAlarm() {
    }

    /**
     * Constructor.
     */
    public UpItProSyncAlarm(Context context) {
	DebugLog.debugLog(tag, "SyncAlarm ctr");
	if (null == appContext) {
	    appContext = context;
	}
    }

    /**
     * Sets device alarm to start calling the onReceive method at a predefined
     * interval. The Alarm will only start if the user is authenticated with
     * Up.
     * 
     */
    public void startSyncAlarm() {

	DebugLog.debugLog(tag, "startSyncAlarm() mRefCount = " + refCount);

	UpItPreferences mPref = new UpItPreferences(appContext);

	String authToken = mPref.getAccessToken(appContext);
	// With an empty token no alarm is set and refCount is left unchanged.
	if (authToken.isEmpty()) {
	    DebugLog.debugLog(tag, "mPref.appAccessToken(mContext).isEmpty() = empty");
	} else {
	    int syncFreq = mPref.getSyncFrequency(appContext);
	    // Minutes to milliseconds, e.g. 15 gives 900000. The product is computed as int before
	    // widening, so syncFreq must stay at or below 35791.
	    long syncFreqInMills = (syncFreq * 60) * 1000;
	    DebugLog.debugLog(tag, "startSyncAlarm() syncFreqInMills = " + syncFreqInMills);
	    AlarmManager alarmMgr = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
	    Intent intent = new Intent(appContext, UpItProSyncAlarm.class);
	    Bundle bundle = new Bundle();
	    bundle.putInt(UpItProSyncAlarm.bundleKey, UpItProSyncAlarm.alarmCode);
	    intent.putExtras(bundle);
	    // Start and cancel build this same intent and request code 0, so cancel matches the
	    // scheduled PendingIntent; FLAG_UPDATE_CURRENT replaces the extras.
	    PendingIntent alarmIntent = PendingIntent.getBroadcast(appContext, 0, intent,
		    PendingIntent.FLAG_UPDATE_CURRENT);
	    // Drops any earlier schedule before the new interval is set.
	    alarmMgr.cancel(alarmIntent);
	    // ELAPSED_REALTIME does not wake the device; the first broadcast comes one full interval
	    // from now.
	    alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + syncFreqInMills,
		    syncFreqInMills, alarmIntent);
	    refCount++;
	}
    }

    /**
     * Sets the context if none is set yet and starts the sync alarm.
     * 
     * @param context
     */
    public void startSyncAlarm(Context context) {

	if (null == appContext) {
	    appContext = context;
	}
	startSyncAlarm();

    }

    /**
     * Starts the sync alarm; the bundle is not used.
     * 
     * @param bundle
     */
    public void startSyncAlarm(Bundle bundle) {

	startSyncAlarm();
    }

    /**
     * Base method to cancel alarm and its bundle.
     */
    public void cancelSyncAlarm() {
	DebugLog.debugLog(tag, "cancelSyncAlarm()");

	UpItPreferences mPref = new UpItPreferences(appContext);

	String authToken = mPref.getAccessToken(appContext);
	// With an empty token nothing is cancelled and refCount is untouched, so a scheduled alarm
	// keeps firing.
	if (!authToken.isEmpty()) {
	    DebugLog.debugLog(tag, "cancelSyncAlarm() : mRefCount = " + refCount);
	    refCount--;
	    // Using <= 0 and resetting to 0 keeps extra cancels from leaving the count negative.
	    if (refCount <= 0) {

		AlarmManager alarmMgr = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(appContext, UpItProSyncAlarm.class);
		Bundle bundle = new Bundle();
		bundle.putInt(UpItProSyncAlarm.bundleKey, UpItProSyncAlarm.alarmCode);
		intent.putExtras(bundle);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(appContext, 0, intent,
			PendingIntent.FLAG_UPDATE_CURRENT);
		alarmMgr.cancel(alarmIntent);
		refCount = 0;
	    }
	}
    }

    /**
     * Cancels the sync alarm; the bundle is not used.
     * 
     * @param bundle
     */
    public void cancelSyncAlarm(Bundle bundle) {
	cancelSyncAlarm();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	DebugLog.debugLog(tag, "onReceive()");

	UpItPreferences mPref = new UpItPreferences(context);

	// Preference and token are checked on every broadcast, so a still-scheduled alarm does no work
	// while sync is off or the token is empty.
	if (mPref.isSync(context)) {
	    String authToken = mPref.getAccessToken(context);
	    if (!authToken.isEmpty()) {
		DebugLog.debugLog(tag, "onReceive() : call  context.getContentResolver().update()");

		// The three updates run in this order, one after another, on the receiver's thread.
		Uri movesUri = ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI, UpItDatabaseHelper.MOVES_INDEX);
		context.getContentResolver().update(movesUri, null, null, null);
		Uri sleepsUri = ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI, UpItDatabaseHelper.SLEEPS_INDEX);
		context.getContentResolver().update(sleepsUri, null, null, null);
		Uri mealsUri = ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI, UpItDatabaseHelper.MEALS_INDEX);
		context.getContentResolver().update(mealsUri, null, null, null);
	    }
	}
    }
}
