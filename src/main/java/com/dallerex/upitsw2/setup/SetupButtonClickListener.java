/*
 * Handles the login button on the setup screen. It hides the button and the description text,
 * shows the WebView, then asks the activity to start authorization, which loads the sign-in page
 * into that WebView.
 */
package com.dallerex.upitsw2.setup;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dallerex.upitsw2.R;

class SetupButtonClickListener implements View.OnClickListener {
	final UpItProSetupActivity activity;
	private final Button button;

	SetupButtonClickListener(final UpItProSetupActivity activity,
			final Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(final View v) {
		button.setVisibility(View.GONE);
		// Hide the setup text view.
		TextView descriptionView = (TextView) activity
				.findViewById(R.id.setup_description);
		descriptionView.setVisibility(View.GONE);
		// Show the WebView for getting the authorization.
		WebView wv = (WebView) activity.findViewById(R.id.setup_webview);
		wv.setVisibility(View.VISIBLE);
		// The WebView is made visible before startAuthorization loads the authorization URL into
		// it.
		activity.startAuthorization();
	}
}
