/*
 * Receives the result of the OAuth token exchange started by the setup activity. On success it
 * saves the access and refresh tokens, queries the content provider for the user and goals rows,
 * and schedules the sync alarm with a start code. It then finishes the activity with RESULT_OK and
 * the widget id. On failure it finishes with RESULT_CANCELED.
 */
package com.dallerex.upitsw2.setup;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taldador.core.AccessTokenListener;
import com.taldador.core.AccessToken;
import com.rest.http.client.Response;
import com.dallerex.upitsw2.UpItProContentProvider;
import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.utils.DebugLog;
import com.dallerex.upitsw2.utils.UpItProSyncAlarm;

class AuthTokenListener implements AccessTokenListener {
	final UpItProSetupActivity activity;

	AuthTokenListener(final UpItProSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccessToken(final AccessToken token) {
		// Store the access token and refresh token.
		activity.preferences.setAccessToken(activity.appContext,
				token.getToken());
		activity.preferences.setRefreshToken(activity.appContext,
				token.getRefreshToken());
		DebugLog.debugLog(activity.logTag,
				"Access token and refresh token stored.");
		// These queries run only after both tokens are saved; their results are not read in this
		// method.
		Uri userUri = ContentUris.withAppendedId(
				UpItProContentProvider.CONTENT_URI, UpItDatabaseHelper.USER_INDEX);
		activity.appContext.getContentResolver().query(
				userUri, null, null, null, null);
		Uri goalsUri = ContentUris.withAppendedId(
				UpItProContentProvider.CONTENT_URI, UpItDatabaseHelper.GOALS_INDEX);
		activity.appContext.getContentResolver().query(
				goalsUri, null, null, null, null);

		// Setting up the alarm for sync.

		UpItProSyncAlarm alarm = new UpItProSyncAlarm(
				activity.appContext);
		Bundle extras = new Bundle();

		// The extras carry alarmCode under bundleKey and use the bundle form of startSyncAlarm,
		// not the no-argument form the preference listeners call.
		extras.putInt(UpItProSyncAlarm.bundleKey, UpItProSyncAlarm.alarmCode);
		alarm.startSyncAlarm(extras);
		// Build the result intent
		Intent intent = new Intent();
		// The widget id goes back to the host in the result; it is INVALID_APPWIDGET_ID if the
		// launching intent carried none.
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				activity.appWidgetId);

		// Return the intent, together with RESULT_OK
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onFailure(final Response error) {
		// A denied login or a failed exchange ends the setup, so the host drops the widget.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
