/*
 * Runs the widget configuration step. If an access token is already stored, it returns RESULT_OK
 * with the widget id straight away. Otherwise it shows a login button whose listener calls
 * startAuthorization. That method builds the OAuth service with AuthTokenListener as its callback
 * and loads the authorization URL into a WebView watched by AuthRedirectWebViewClient. The
 * package's helper listeners read the context and preferences that onCreate sets.
 */
package com.dallerex.upitsw2.setup;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldador.api.JawboneApi;
import com.taldador.core.OAuthService;
import com.taldador.core.OAuthRequest;
import com.dallerex.upitsw2.R;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;

public class UpItProSetupActivity extends Activity implements
		View.OnClickListener {

	String logTag = "UpItProSetupActivity";
	/**
	 * Static, so these values are shared by every instance and stay set after the activity
	 * finishes; onCreate assigns both before reading them.
	 */
	static Context appContext = null;
	static UpItPreferences preferences = null;
	/**
	 * Stays INVALID_APPWIDGET_ID when the launching intent carries no widget id extra.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	OAuthService authService;

	ProgressBar progressBar = null;
	TextView descriptionView = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set the view layout resource to use.
		setContentView(R.layout.setup);
		appContext = getApplicationContext();
		preferences = new UpItPreferences(getApplicationContext());

		/**
		 * Check for access_token
		 */
		if (!preferences.getAccessToken(appContext).isEmpty()) {

			// The launching intent is reused as the result, with the widget id written back into
			// it.
			Intent config_result = getIntent();

			// Retrieve extras
			Bundle extras = config_result.getExtras();
			if (extras != null) {
				DebugLog.debugLog(logTag, "extras is not null.");
				appWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
			}

			config_result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

			// Return the intent, together with RESULT_OK
			setResult(Activity.RESULT_OK, config_result);
			// finish() does not return from onCreate, so the button setup below still runs for
			// this instance.
			finish();

		}

		// Get the Button view from the main view
		Button button = (Button) findViewById(R.id.setup_login);
		// When the button is clicked, call this onClick method
		button.setOnClickListener(new SetupButtonClickListener(this, button));
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

	}

	
	/**
	 * Must run after onCreate, because it reads the static preferences and appContext; the OAuth
	 * service it stores is later used by AuthRedirectWebViewClient to request the token.
	 */
	final void startAuthorization() {
		authService = OAuthRequest.create(new JawboneApi(preferences.getJawboneUrl(appContext)),
				preferences.getClientId(), preferences.getClientSecret(),
				new AuthTokenListener(this));
		authService.setCallback(preferences.getBaseUrl());
		authService.setScope(preferences.getScopes());
		authService.setDuration("permanent");
		authService.getAuthUrl();
		showAuthWebView();
	}

	
	private void showAuthWebView() {
		WebView wv = (WebView) findViewById(R.id.setup_webview);

		// JavaScript is turned on for the authorization page, and the redirect client watches each
		// navigation for the callback base URL.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new AuthRedirectWebViewClient(this, wv));
		wv.loadUrl(authService.getAuthUrl());
	}

	@Override
	public void onClick(final View v) {

	}

}
