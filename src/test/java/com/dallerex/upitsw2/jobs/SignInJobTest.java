/*
 * Tests the widget setup activity's sign-in. The activity is built the way the system starts a
 * widget configuration, for widget 7. In the login test, the authorization page is loaded directly
 * and its redirect is handed to the WebView's client, as a browser would, and the test expects
 * tokens, user and goals rows and a scheduled sync alarm. A code the server does not know cancels
 * the setup, and a token already stored lets the setup finish at once.
 */
package com.dallerex.upitsw2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.webkit.WebView;

import com.dallerex.upitsw2.R;
import com.dallerex.upitsw2.setup.UpItProSetupActivity;
import com.dallerex.upitsw2.utils.UpItProSyncAlarm;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Sign-in and widget setup. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    @Rule
    public final JobsHelper h = new JobsHelper();

    private UpItProSetupActivity configure() {
        // The configure action with widget id 7 is what the activity's result is checked against.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers are ready.
        return Robolectric.buildActivity(UpItProSetupActivity.class, intent).setup().get();
    }

    private static void assertConfigured(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // -1 is returned only when the result intent lacks the widget id, which makes the check
        // fail.
        assertEquals(7, shadowOf(activity).getResultIntent()
                .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void loginExchangesTheCodeFetchesUserAndGoalsAndSetsTheAlarm() throws Exception {
        UpItProSetupActivity activity = configure();
        // With no stored token, the setup waits for login instead of finishing.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.setup_login).performClick();

        WebView web = activity.findViewById(R.id.setup_webview);
        String authUrl = shadowOf(web).getLastLoadedUrl();
        assertTrue(authUrl, authUrl.startsWith(h.server.getBaseUrl() + "/auth/oauth2/auth?"));
        // The test fetches the auth page itself, because the shadow WebView only records the
        // loaded URL.
        HttpURLConnection page = (HttpURLConnection) new URL(authUrl).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // Passing the redirect to the app's WebViewClient stands for the browser following it; the
        // client takes the code from there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location"));

        JobsHelper.waitFor("user and goals rows", () -> h.rows("user_table", "first = 'Ada'") == 1
                && h.rows("goals_table", "move_steps = 8000") == 1);
        assertFalse(h.prefs.getAccessToken(h.context).isEmpty());
        assertFalse(h.prefs.getRefreshToken(h.context).isEmpty());
        assertConfigured(activity);
        // The alarm's PendingIntent must target the sync alarm class.
        ScheduledAlarm alarm = shadowOf(h.context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(UpItProSyncAlarm.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void failedCodeExchangeCancelsTheSetup() throws Exception {
        UpItProSetupActivity activity = configure();
        activity.findViewById(R.id.setup_login).performClick();
        WebView web = activity.findViewById(R.id.setup_webview);
        // The server does not know this code, so the exchange fails and the setup must end.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, h.prefs.getBaseUrl() + "?code=unknown");
        JobsHelper.waitFor("the setup to end", activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void storedTokenConfiguresAtOnce() {
        // Any non-empty stored token is enough for the setup to finish straight away, without a
        // login.
        h.prefs.setAccessToken(h.context, "stored");
        assertConfigured(configure());
    }
}
