/*
 * Opens the read-me dialog when the preference is clicked; showDialog makes the activity build it
 * in onCreateDialog under DIALOG_READ_ME.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import android.preference.Preference;

class ReadMeClickListener implements Preference.OnPreferenceClickListener {
	final AdvancedWidgetPreferenceActivity activity;

	ReadMeClickListener(final AdvancedWidgetPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		// Returning true marks the click as handled.
		activity.showDialog(AdvancedWidgetPreferenceActivity.DIALOG_READ_ME);
		return true;
	}
}
