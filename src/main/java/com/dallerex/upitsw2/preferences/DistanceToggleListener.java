package com.dallerex.upitsw2.preferences;

import android.view.View;

/**
 * Each click flips the stored distance unit between kilometres and miles.
 */
class DistanceToggleListener implements View.OnClickListener {
	final UpItProPreferenceActivity activity;

	DistanceToggleListener(final UpItProPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Toggle state
		activity.prefs.setDistanceInKm(activity.context,
				!activity.prefs.isDistanceInKm(activity.context));
	}
}
