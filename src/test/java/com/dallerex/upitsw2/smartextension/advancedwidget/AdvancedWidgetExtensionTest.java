/*
 * Drives the watch extension the way its host does. A host intent built by WatchHost goes into
 * AdvancedWidgetExtensionReceiver, and the service start it requests is handed to the service
 * created in setUp. The main looper is then idled, so the results show up in the WatchHost's
 * registration, widget screens and control screen. The tests cover the registration values and the
 * widget list at each host API level, and each widget following stored values from start until
 * stop. They also cover the n/a placeholder with watch sync off, and the control text set through
 * AdvancedWidgetPreferenceActivity with its read-me dialog. The steps share state through
 * UpItPreferences and the WatchHost obtained for the application.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dallerex.upitsw2.R;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.sonyericsson.extras.liveware.extension.util.WatchHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

/** The watch extension, driven as its host drives it, through the receiver. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedWidgetExtensionTest {
    private Application app;
    private AdvancedWidgetExtensionService service;
    private WatchHost host;
    private UpItPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only created here; start commands arrive later through send(), one per host intent.
        service = Robolectric.buildService(AdvancedWidgetExtensionService.class).create().get();
        host = WatchHost.get(app);
        prefs = new UpItPreferences(app);
    }

    private void send(Intent hostIntent) {
        new AdvancedWidgetExtensionReceiver().onReceive(app, hostIntent);
        // The receiver only asks for a service start, which Robolectric records; the test takes
        // that intent and passes it to the existing service with start id 1.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // Runs whatever the service posted to the main looper, so screens are updated before send
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String registeredKey(int apiLevel, int apiRevision, int widgetCount) {
        // Registers at the given host API level and revision, checks how many widgets the host
        // then lists, and returns the extension_key from the registration values.
        send(WatchHost.register(apiLevel, apiRevision));
        assertEquals(widgetCount, host.widgets().size());
        return host.registration().getAsString("extension_key");
    }

    @Test
    public void registrationGivesItsValuesAStableKeyAndTheWidgetsTheHostCanRun() {
        String key = registeredKey(215, 34, 30);
        ContentValues values = host.registration();
        assertEquals(app.getString(R.string.extension_name), values.getAsString("name"));
        assertEquals(AdvancedWidgetPreferenceActivity.class.getName(), values.getAsString("configurationActivity"));
        assertEquals(app.getPackageName(), values.getAsString("packageName"));
        // The key must be non-empty and must come back unchanged when registering again at 86/34
        // and at 85/34, where the host lists 26 and then 0 widgets.
        assertFalse(key.isEmpty());
        // 86/34 runs the single-value widgets only; below 86 none.
        assertEquals(key, registeredKey(86, 34, 26));
        assertEquals(key, registeredKey(85, 34, 0));
    }

    /** Screen text: the one text view, or the banner's three joined by "|". */
    private static String screenText(View screen) {
        // Single-value widget screens have widget_text_box_view; when it is absent the screen is
        // read as a banner.
        TextView single = screen.findViewById(R.id.widget_text_box_view);
        if (single != null) {
            return single.getText().toString();
        }
        // Empty banner slots still add a separator, so a banner with two texts reads "a|b|".
        return ((TextView) screen.findViewById(R.id.widget_text_box_view1)).getText() + "|"
                + ((TextView) screen.findViewById(R.id.widget_text_box_view2)).getText() + "|"
                + ((TextView) screen.findViewById(R.id.widget_text_box_view3)).getText();
    }

    @Test
    public void eachWidgetShowsWhatThePhoneSideStoredAndFollowsItUntilStopped() {
        // Insertion order fixes both the run order and the instance ids: 1 for ActiveBurnWidget
        // through 30 for BannerMealsWidget.
        Map<String, BiConsumer<UpItPreferences, String>> writers = new LinkedHashMap<>();
        // Only widgets whose screen is not just the written value, the "%s" default, get an entry
        // here.
        Map<String, String> shown = new LinkedHashMap<>();
        writers.put("ActiveBurnWidget", (p, v) -> p.setActiveBurn(app, v));
        writers.put("ActiveTimeWidget", (p, v) -> p.setActiveTime(app, v));
        writers.put("DistanceWidget", (p, v) -> p.setDistance(app, v));
        writers.put("LongestActiveWidget", (p, v) -> p.setLongestActive(app, v));
        writers.put("LongestIdleWidget", (p, v) -> p.setLongestIdle(app, v));
        writers.put("MovePercentWidget", (p, v) -> p.setMovePercent(app, v));
        writers.put("RestingBurnWidget", (p, v) -> p.setRestingBurn(app, v));
        writers.put("StepsWidget", (p, v) -> p.setSteps(app, v));
        writers.put("TotalBurnWidget", (p, v) -> p.setTotalBurn(app, v));
        writers.put("AwakeForWidget", (p, v) -> p.setAwakeFor(app, v));
        writers.put("FellAsleepInWidget", (p, v) -> p.setFellASleepIn(app, v));
        writers.put("InBedForWidget", (p, v) -> p.setInBedFor(app, v));
        writers.put("LightSleepWidget", (p, v) -> p.setLightSleep(app, v));
        writers.put("SleepPercentWidget", (p, v) -> p.setSleepPercent(app, v));
        writers.put("SoundSleepWidget", (p, v) -> p.setSoundSleep(app, v));
        writers.put("TotalSleepWidget", (p, v) -> p.setTotalSlept(app, v));
        writers.put("WokeUpWidget", (p, v) -> p.setWokeUp(app, v));
        writers.put("CaloriesWidget", (p, v) -> p.setCalories(app, v));
        writers.put("CarbohydrateWidget", (p, v) -> p.setCarbohydrate(app, v));
        writers.put("CholesterolWidget", (p, v) -> p.setCholesterol(app, v));
        writers.put("FiberWidget", (p, v) -> p.setFiber(app, v));
        writers.put("ProteinWidget", (p, v) -> p.setProtein(app, v));
        writers.put("SaturatedFatWidget", (p, v) -> p.setSaturatedFat(app, v));
        writers.put("SodiumWidget", (p, v) -> p.setSodium(app, v));
        writers.put("SugarWidget", (p, v) -> p.setSugar(app, v));
        writers.put("UnsaturatedFatWidget", (p, v) -> p.setUnsaturatedFat(app, v));
        // The large-text widget reads the default shared preferences under the widget text key
        // rather than a value set through UpItPreferences.
        writers.put("LargeTextWidget", (p, v) -> PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.preference_widget_text_key), v).apply());
        // The banners redraw when the phone side flips their flag after writing the texts.
        writers.put("BannerMovesWidget", (p, v) -> {
            p.setSteps(app, v);
            p.setMovePercent(app, v);
            p.setDistance(app, v);
            p.setBannerMoves(app, !p.isBannerMovesEnabled(app));
        });
        // The same value is written to every banner field, so all three slots show it; the sleep
        // and meal banners fill two slots and leave the third empty.
        shown.put("BannerMovesWidget", "%1$s|%1$s|%1$s");
        writers.put("BannerSleepsWidget", (p, v) -> {
            p.setTotalSlept(app, v);
            p.setSleepPercent(app, v);
            p.setBannerSleeps(app, !p.isBannerSleepsEnabled(app));
        });
        shown.put("BannerSleepsWidget", "%1$s|%1$s|");
        writers.put("BannerMealsWidget", (p, v) -> {
            p.setTotalItems(app, v);
            p.setCalories(app, v);
            p.setBannerMeals(app, !p.isBannerMealsEnabled(app));
        });
        shown.put("BannerMealsWidget", "%1$s|%1$s|");

        send(WatchHost.register(215, 34));
        // The map keys must equal the simple class names the host lists after registering at
        // 215/34, so a widget present on only one side fails here.
        assertEquals(writers.keySet(), host.widgets().stream()
                .map(w -> w.getAsString("className").replaceFirst(".*\\.", "")).collect(Collectors.toSet()));
        int instanceId = 0;
        for (Map.Entry<String, BiConsumer<UpItPreferences, String>> widget : writers.entrySet()) {
            String name = widget.getKey();
            String format = shown.getOrDefault(name, "%s");
            instanceId++;
            // The first value is written before the widget starts, so starting must pick up what
            // is already stored.
            widget.getValue().accept(prefs, "first " + name);
            shadowOf(Looper.getMainLooper()).idle();
            // Widget class names are built from this test's package plus the map key.
            send(WatchHost.startWidget(getClass().getPackage().getName() + "." + name, instanceId));
            assertEquals(name, String.format(format, "first " + name), screenText(host.widgetScreen(instanceId)));
            widget.getValue().accept(prefs, "second " + name);
            shadowOf(Looper.getMainLooper()).idle();
            // While the widget is started, a later write shows up without another host intent.
            assertEquals(name, String.format(format, "second " + name), screenText(host.widgetScreen(instanceId)));
            send(WatchHost.stopWidget(instanceId));
            widget.getValue().accept(prefs, "third " + name);
            shadowOf(Looper.getMainLooper()).idle();
            // After stopWidget the third write is ignored and the screen keeps the second value,
            // e.g. "second StepsWidget" for StepsWidget.
            assertEquals(name, String.format(format, "second " + name), screenText(host.widgetScreen(instanceId)));
        }
    }

    @Test
    public void aWidgetKeepsItsValueWhileWatchSyncIsOffAndShowsNaWhenNothingIsStored() {
        // Nothing has been stored for steps in this test, so the started widget shows "n/a".
        send(WatchHost.startWidget(StepsWidget.class.getName(), 1));
        assertEquals("n/a", screenText(host.widgetScreen(1)));
        // Watch sync is turned off after the start, so the later steps write must not replace
        // "n/a".
        prefs.setSyncSmartWatch2(app, false);
        prefs.setSteps(app, "1,234");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("n/a", screenText(host.widgetScreen(1)));
    }

    @Test
    public void theControlShowsTheTextSetInThePreferenceActivityWhoseReadMeOpens() {
        // With no text saved yet, the started control shows the default widget text string.
        send(WatchHost.startControl());
        TextView text = host.controlScreen().findViewById(R.id.control_text_box_view);
        assertEquals(app.getString(R.string.preference_widget_text_default), text.getText().toString());

        AdvancedWidgetPreferenceActivity activity =
                Robolectric.buildActivity(AdvancedWidgetPreferenceActivity.class).setup().get();
        EditTextPreference widgetText =
                (EditTextPreference) activity.findPreference(app.getString(R.string.preference_widget_text_key));
        // Setting the preference saves it, and once the looper is idle the running control shows
        // the new text.
        widgetText.setText("Hello watch");
        shadowOf(Looper.getMainLooper()).idle();
        text = host.controlScreen().findViewById(R.id.control_text_box_view);
        assertEquals("Hello watch", text.getText().toString());

        Preference readMe = activity.findPreference(activity.getText(R.string.preference_key_read_me));
        // The listener must report the click as handled and leave a read-me dialog showing with
        // the read-me text.
        assertTrue(readMe.getOnPreferenceClickListener().onPreferenceClick(readMe));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.preference_option_read_me_txt), shadowOf(dialog).getMessage().toString());
        // The positive button closes the dialog once the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // After stopControl the control no longer follows the preference, so "Not shown" never
        // appears.
        send(WatchHost.stopControl());
        widgetText.setText("Not shown");
        shadowOf(Looper.getMainLooper()).idle();
        text = host.controlScreen().findViewById(R.id.control_text_box_view);
        assertEquals("Hello watch", text.getText().toString());
    }
}
