/*
 * Each click flips the stored smart-watch sync flag and then restarts the sync alarm.
 */
package com.dallerex.upitsw2.preferences;

import android.view.View;

import com.dallerex.upitsw2.utils.UpItProSyncAlarm;

class WatchSyncToggleListener implements View.OnClickListener {
	final UpItProPreferenceActivity activity;

	WatchSyncToggleListener(final UpItProPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Toggle state
		activity.prefs.setSyncSmartWatch2(activity.context,
				!activity.prefs.isSmartWatch2Sync(activity.context));
		// The alarm is restarted after either flip, whether sync was turned on or off.
		new UpItProSyncAlarm(activity.context).startSyncAlarm();
	}
}
