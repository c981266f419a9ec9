/*
 * Robolectric tests for the settings screen. Each test opens the activity through open(), clicks
 * its switches, spinner or link, and then checks the result in UpItPreferences, in the shadow
 * alarm manager, in the started intents or on a watch widget. Before each test, setUp gets the
 * application context and registers a content provider under the app's authority whose update only
 * appends the URI to refreshed. It also zeroes the alarm start count, so alarm assertions see only
 * what that test scheduled.
 */
package com.dallerex.upitsw2.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallerex.upitsw2.R;
import com.dallerex.upitsw2.UpItProContentProvider;
import com.dallerex.upitsw2.smartextension.advancedwidget.BannerMovesWidget;
import com.dallerex.upitsw2.utils.Formatter;
import com.dallerex.upitsw2.utils.UpItProSyncAlarm;
import com.sonyericsson.extras.liveware.extension.util.WatchHost;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpItProPreferenceActivityTest {
	private Context context;
	private UpItPreferences prefs;
	/**
	 * Update URIs in the order the provider received them; the first test expects exactly two.
	 */
	private final List<Uri> refreshed = new ArrayList<Uri>();

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		prefs = new UpItPreferences(context);
		// The screen asks the provider to refresh user and goals; record the asks, sync nothing.
		ShadowContentResolver.registerProviderInternal("com.dallerex.upitsw2.provider", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			// Every update call, whatever its values, is logged here and reports zero rows
			// changed.
			public int update(Uri u, ContentValues v, String s, String[] a) { refreshed.add(u); return 0; }
		});
		// The alarm's start count is process-wide; start each test from none.
		Field refCount = UpItProSyncAlarm.class.getDeclaredField("refCount");
		refCount.setAccessible(true);
		// The field is static, so the instance argument is null.
		refCount.setInt(null, 0);
	}

	private UpItProPreferenceActivity open() {
		// setup() takes the activity through create, start and resume, so its views are filled and
		// its listeners wired before a test clicks them.
		return Robolectric.buildActivity(UpItProPreferenceActivity.class).setup().get();
	}

	private ShadowAlarmManager alarms() {
		// Shadow of the system alarm service; it lists the alarms the code under test has set and
		// not cancelled.
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void opensWithStoredNamesAndRefreshesUserAndGoals() {
		prefs.setFirstName(context, "Ada");
		prefs.setLastName(context, "Lovelace");
		UpItProPreferenceActivity activity = open();
		assertEquals("Ada", ((TextView) activity.findViewById(R.id.first_name_text)).getText().toString());
		assertEquals("Lovelace", ((TextView) activity.findViewById(R.id.last_name_text)).getText().toString());
		// Opening the screen alone must send exactly one update for id 100 and then one for id
		// 103, in that order, and nothing more.
		assertEquals(Arrays.asList(ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI, 100),
				ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI, 103)), refreshed);
	}

	@Test
	public void kmSwitchChangesDistanceUnitAndKgSwitchFlipsWeightUnit() {
		UpItProPreferenceActivity activity = open();
		// The screen starts in kilometres: 1500 metres shows as 1.5 in the km format.
		assertEquals(String.format(context.getString(R.string.format_distance_km), "1.5"),
				Formatter.formatDistance(context, 1500.0));
		activity.findViewById(R.id.switch_show_in_kilometer).performClick();
		// After the click the same 1500 metres is shown in miles: 1500 / 1609.344 ≈ 0.932, printed
		// as 0.93.
		assertEquals(String.format(context.getString(R.string.format_distance_miles), "0.93"),
				Formatter.formatDistance(context, 1500.0));

		// The starting weight unit is not assumed; the test only checks that one click inverts
		// whatever was stored.
		boolean kg = prefs.isWeightInKg(context);
		activity.findViewById(R.id.switch_show_weight_in_kg).performClick();
		assertEquals(!kg, prefs.isWeightInKg(context));
	}

	@Test
	public void syncSwitchEnablesSpinnerAndStartsOrCancelsAlarm() {
		UpItProPreferenceActivity activity = open();
		View spinner = activity.findViewById(R.id.spinner_sync_freq);
		View sync = activity.findViewById(R.id.switch_update_freq);
		// Sync is on by default, so the frequency spinner starts enabled and each click toggles
		// both the stored flag and the spinner.
		assertTrue(spinner.isEnabled());

		sync.performClick();
		assertFalse(prefs.isSync(context));
		assertFalse(spinner.isEnabled());
		sync.performClick();
		assertTrue(prefs.isSync(context));
		assertTrue(spinner.isEnabled());
		// Not signed in: no alarm.
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		prefs.setAccessToken(context, "token");
		// With a token stored, turning sync off and on again schedules the repeating alarm at 60 ×
		// 60 × 1000 ms, and the next click off cancels it.
		sync.performClick();
		sync.performClick();
		assertEquals(60 * 60 * 1000L, alarms().peekNextScheduledAlarm().getIntervalMs());
		sync.performClick();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void spinnerStoresMinutesAndReschedulesAlarm() {
		prefs.setAccessToken(context, "token");
		UpItProPreferenceActivity activity = open();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_sync_freq);
		// Picks the position whose stored value is "30", so the test does not depend on the order
		// of sync_freq_values.
		spinner.setSelection(Arrays.asList(context.getResources().getStringArray(R.array.sync_freq_values)).indexOf("30"));
		// The spinner's selection listener runs from the main looper; idling it lets the listener
		// store the value and reschedule before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, prefs.getSyncFrequency(context));
		// One alarm remains, repeating every 30 × 60 × 1000 = 1,800,000 ms.
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(30 * 60 * 1000L, alarms().peekNextScheduledAlarm().getIntervalMs());
	}

	@Test
	public void termsLinkStartsViewIntent() {
		UpItProPreferenceActivity activity = open();
		activity.findViewById(R.id.company_terms_and_conditions).performClick();
		// shadowOf(activity) records started intents instead of launching them; the next one must
		// be a view of the terms URL.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse(context.getString(R.string.terms_url)), started.getData());
	}

	@Test
	public void watchBannerShowsWhatThePhoneStoresWhenTheFlagFlips() {
		// The widget is built directly for host place 7, and onStartRefresh makes it follow stored
		// values; shown(7) reads that place's screen.
		BannerMovesWidget watch = new BannerMovesWidget(new WidgetBundle(context, WatchHost.HOST_PACKAGE, 7));
		watch.onCreate();
		watch.onStartRefresh();
		// As the moves widget writes them: texts first, then the banner flag flipped.
		prefs.setSteps(context, "1,234");
		prefs.setMovePercent(context, "12%");
		prefs.setDistance(context, "0.9 km");
		// Inverting the stored flag is what makes the banner redraw, so it comes after the three
		// texts are written.
		prefs.setBannerMoves(context, !prefs.isBannerMovesEnabled(context));
		assertEquals("1,234 12% 0.9 km", shown(7));

		// Watch sync switched off on the settings screen: the watch keeps what it shows.
		open().findViewById(R.id.switch_sync_sw2).performClick();
		assertFalse(prefs.isSmartWatch2Sync(context));
		prefs.setSteps(context, "2,000");
		prefs.setBannerMoves(context, !prefs.isBannerMovesEnabled(context));
		// With watch sync off, neither the new steps value nor the flag flip reaches the widget.
		assertEquals("1,234 12% 0.9 km", shown(7));
		watch.onStopRefresh();
	}

	/**
	 * Joins the three banner text views at a host place with single spaces, e.g. "1,234 12% 0.9
	 * km".
	 */
	private String shown(int place) {
		View screen = WatchHost.get(context).widgetScreen(place);
		return ((TextView) screen.findViewById(R.id.widget_text_box_view1)).getText() + " "
				+ ((TextView) screen.findViewById(R.id.widget_text_box_view2)).getText() + " "
				+ ((TextView) screen.findViewById(R.id.widget_text_box_view3)).getText();
	}
}
