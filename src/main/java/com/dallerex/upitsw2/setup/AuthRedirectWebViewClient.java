package com.dallerex.upitsw2.setup;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthRedirectWebViewClient extends WebViewClient {
	final UpItProSetupActivity activity;
	private final WebView webView;

	AuthRedirectWebViewClient(final UpItProSetupActivity activity,
			final WebView wv) {
		this.activity = activity;
		this.webView = wv;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// A URL that starts with the base URL is treated as the auth redirect. Returning the super
		// result lets the WebView keep loading.
		if (url.startsWith(activity.preferences.getBaseUrl())) {
			// Auth redirect handled here, hide the WebView.
			webView.setVisibility(View.GONE);

			// Pass the redirect URL to the authorization service
			activity.authService.requestAccessToken(url);
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
