package com.dallerex.upitsw2.preferences;

import android.view.View;

/**
 * Each click flips the stored weight unit flag (kilograms or not).
 */
class WeightUnitToggleListener implements View.OnClickListener {
	final UpItProPreferenceActivity activity;

	WeightUnitToggleListener(final UpItProPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Toggle state
		activity.prefs.setWeightInKg(activity.context,
				!activity.prefs.isWeightInKg(activity.context));
	}
}
