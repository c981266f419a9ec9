package com.dallerex.upitsw2.preferences;

import android.view.View;

import com.dallerex.upitsw2.R;
import com.dallerex.upitsw2.utils.UpItProSyncAlarm;

/**
 * Each click flips the stored sync flag, enables the frequency spinner to match, and starts or
 * cancels the sync alarm.
 */
class SyncToggleListener implements View.OnClickListener {
	final UpItProPreferenceActivity activity;

	SyncToggleListener(final UpItProPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Toggle state
		boolean sync = !activity.prefs.isSync(activity.context);
		activity.prefs.setSync(activity.context, sync);
		activity.findViewById(R.id.spinner_sync_freq).setEnabled(sync);
		if (sync) {
			new UpItProSyncAlarm(activity.context).startSyncAlarm();
		} else {
			new UpItProSyncAlarm(activity.context).cancelSyncAlarm();
		}
	}
}
