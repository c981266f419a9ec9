/*
 * Handles a pick in the sync-frequency spinner by saving the new frequency and restarting the sync
 * alarm. The stored frequency is turned into a string and looked up in the frequencies list. Only
 * when the picked position differs from that index is the matching entry of the sync_freq_values
 * resource array parsed and saved.
 */
package com.dallerex.upitsw2.preferences;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dallerex.upitsw2.R;
import com.dallerex.upitsw2.utils.DebugLog;
import com.dallerex.upitsw2.utils.UpItProSyncAlarm;

import java.util.ArrayList;

class SyncFrequencyListener implements AdapterView.OnItemSelectedListener {
	private final Spinner spinner;
	final UpItProPreferenceActivity activity;
	private final ArrayList frequencies;

	SyncFrequencyListener(final UpItProPreferenceActivity activity,
			final ArrayList frequencies, final Spinner spinner) {
		this.activity = activity;
		this.frequencies = frequencies;
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View v,
			final int position, final long id) {
		// indexOf returns -1 when the stored value is not in the list, so any pick then counts as
		// a change; a pick at the stored position does nothing.
		if (position != frequencies.indexOf(String.valueOf(activity.prefs
				.getSyncFrequency(activity.context)))) {
			DebugLog.debugLog(
					activity.TAG,
					"position = "
							+ position
							+ "freq = "
							+ Integer
									.parseInt(activity.getResources()
											.getStringArray(
													R.array.sync_freq_values)[spinner
											.getSelectedItemPosition()]));
			// The saved value is read at the spinner's current selection, not at the position
			// argument, and parseInt throws if that array entry is not a whole number.
			activity.prefs
					.setSyncFrequency(
							activity.context,
							Integer.parseInt(activity
									.getResources()
									.getStringArray(R.array.sync_freq_values)[spinner
									.getSelectedItemPosition()]));
			// The alarm is restarted only after the new frequency has been saved.
			new UpItProSyncAlarm(activity.context).startSyncAlarm();
		}

	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
		// Do nothing
	}

}
