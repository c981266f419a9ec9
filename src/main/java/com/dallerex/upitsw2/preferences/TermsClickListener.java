/*
 * Handles taps in the preference activity by starting an ACTION_VIEW intent for the URI parsed
 * from the terms_url string resource, letting the system pick a handler.
 */
package com.dallerex.upitsw2.preferences;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dallerex.upitsw2.R;

/**
 * Opens the terms and conditions address (R.string.terms_url) in a viewer.
 */
class TermsClickListener implements View.OnClickListener {
	final UpItProPreferenceActivity activity;

	TermsClickListener(final UpItProPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(activity.getString(R.string.terms_url))));
	}
}
