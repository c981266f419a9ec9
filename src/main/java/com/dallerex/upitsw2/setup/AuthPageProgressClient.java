/*
 * Drives the setup screen's progress bar from the page-load events of the authorization WebView. A
 * page start shows the bar reset to zero, and a page finish hides it along with the description
 * text.
 */
package com.dallerex.upitsw2.setup;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthPageProgressClient extends WebViewClient {
	final UpItProSetupActivity activity;

	/**
	 * The constructor is private, so no other class can create this client.
	 */
	private AuthPageProgressClient(final UpItProSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		activity.progressBar.setVisibility(View.GONE);
		activity.descriptionView.setVisibility(View.GONE);
		activity.progressBar.setProgress(100);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(0);
		super.onPageStarted(view, url, favicon);
	}

}
