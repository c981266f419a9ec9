/*
 * Runs the phone app end to end under Robolectric with native graphics. A HealthApiServer serves a
 * copy of today.json with TODAY replaced by the current date, and the preferences point the app at
 * it. The test then acts as the widget host: it runs the setup and sign-in, adds the three
 * widgets, opens settings and fires the sync alarm. Every screen and widget card is described on
 * stdout and saved as a PNG. Each step moves forward only after waitFor has seen the app's
 * broadcasts or database rows reach the expected state.
 */
package starts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallerex.upitsw2.MovesWidgetProvider;
import com.dallerex.upitsw2.R;
import com.dallerex.upitsw2.SleepsWidgetProvider;
import com.dallerex.upitsw2.UpItProMealsWidgetProvider;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.preferences.UpItProPreferenceActivity;
import com.dallerex.upitsw2.setup.UpItProSetupActivity;

import healthapi.HealthApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The phone app's start: the health API stand-in serves today's data on loopback, and this class
 * plays the launcher and the widget host. It prints what each screen and card shows and saves a
 * PNG of each under target/starts/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneApp {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * %tF gives year-month-day; removing the dashes leaves the eight-digit form the data and the
     * date column use.
     */
    private final String today = String.format("%tF", Calendar.getInstance()).replace("-", "");
    /**
     * The buildDir system property chooses the output root, with "target" as the default.
     */
    private final File out = new File(System.getProperty("buildDir", "target"), "starts");

    @Test
    public void start() throws Exception {
        out.mkdirs();
        String data;
        try (InputStream in = getClass().getResourceAsStream("/starts/today.json")) {
            // Replaces the TODAY placeholder, so the served records fall on the date that ready()
            // queries.
            data = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("TODAY", today);
        }
        File dataFile = new File(out, "today.json");
        // The filled-in copy is written next to the PNGs and served from there.
        Files.writeString(dataFile.toPath(), data);
        HealthApiServer server = new HealthApiServer(dataFile);
        server.start(0);
        System.out.println("health API stand-in at " + server.getBaseUrl() + " serving " + dataFile);
        try {
            // commit writes the server URL and client credentials synchronously, so they are in
            // place before the setup activity reads them.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("jawboneUrl", server.getBaseUrl())
                    .putString("clientId", "start-client")
                    .putString("clientSecret", "start-secret").commit();
            signIn();
            addWidget(MovesWidgetProvider.class, 1, "moves_table", "snapshot_image_png IS NULL");
            // With several sleeps the widget shows them merged into one total image.
            addWidget(SleepsWidgetProvider.class, 2, "sleeps_table", "snapshot_image_png IS NULL"
                    + " OR snapshot_total_image_png IS NULL OR (snapshot_total_image_png = snapshot_image_png"
                    + " AND (SELECT COUNT(*) FROM sleeps_table WHERE date = ?1) > 1)");
            // "0" marks no row as not ready, so meals are ready as soon as any of today's rows
            // exist.
            addWidget(UpItProMealsWidgetProvider.class, 3, "meals_table", "0");
            Activity settings = Robolectric.buildActivity(UpItProPreferenceActivity.class).setup().get();
            show("settings", settings.getWindow().getDecorView());
            fireSyncAlarm();
        } finally {
            // Stops the server even when a wait times out or an assertion fails.
            server.stop();
        }
    }

    /** The widget host's configure step: the setup activity, its login button and the sign-in page. */
    private void signIn() throws Exception {
        // The configure intent a host sends for widget id 1.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
        Activity setup = Robolectric.buildActivity(UpItProSetupActivity.class, configure).setup().get();
        show("setup", setup.getWindow().getDecorView());
        // The login click loads the auth URL into the WebView; the shadow keeps the last loaded
        // URL.
        setup.findViewById(R.id.setup_login).performClick();
        WebView web = setup.findViewById(R.id.setup_webview);
        String authUrl = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(authUrl).openConnection();
        // Redirects are not followed, so the Location header holds the callback URL;
        // getHeaderField sends the request.
        page.setInstanceFollowRedirects(false);
        String location = page.getHeaderField("Location");
        System.out.println("sign-in page " + authUrl + "\n  redirects to " + location);
        // Hands the callback URL to the app's WebViewClient as if the page had navigated there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
        UpItPreferences prefs = new UpItPreferences(app);
        // Done when the activity is finishing and both the user's first name and the steps goal
        // have been stored.
        waitFor("sign-in, user and goals", () -> setup.isFinishing()
                && !prefs.getFirstName(app).isEmpty() && prefs.getMoveStepsGoal(app) != 0);
        System.out.println("setup finished, result " + shadowOf(setup).getResultCode() + " (OK is -1), "
                + shadowOf(setup).getResultIntent().getExtras());
    }

    /** Adds a widget: the provider's onUpdate; the host binds the adapter's service and shows every card. */
    private void addWidget(Class<? extends AppWidgetProvider> providerClass, int widgetId, String table,
            String notReady) throws Exception {
        // Clears recorded broadcasts so refreshed() sees only those sent after this widget's
        // update.
        shadowOf(app).clearBroadcastIntents();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Binding the id to the provider lets the shadow manager track the views the provider
        // pushes for it.
        shadowOf(manager).bindAppWidgetId(widgetId, new ComponentName(app, providerClass));
        // Calls onUpdate directly on a new provider, as the system would on adding the widget.
        providerClass.getDeclaredConstructor().newInstance().onUpdate(app, manager, new int[] {widgetId});
        AdapterView<?> stack = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.stack_view);
        // The stack's adapter is a RemoteViewsAdapter whose intent names the RemoteViewsService
        // class to build.
        Intent serviceIntent = ((RemoteViewsAdapter) stack.getAdapter()).getRemoteViewsServiceIntent();
        // e.g. "sleeps_table" becomes "sleeps", used in printed names and PNG names.
        String name = table.replace("_table", "");
        System.out.println("widget " + widgetId + ": " + providerClass.getSimpleName() + " -> " + serviceIntent.getComponent());
        RemoteViewsService service = Robolectric.buildService(Class.forName(serviceIntent.getComponent()
                .getClassName()).asSubclass(RemoteViewsService.class), serviceIntent).create().get();
        RemoteViewsFactory factory = service.onGetViewFactory(serviceIntent);
        factory.onCreate();
        // Called once before waiting and once after, so the factory rereads rows that arrived in
        // between.
        factory.onDataSetChanged();
        // Until the provider asked its widget to refresh and today's rows are complete.
        waitFor(name + " data", () -> refreshed(providerClass) && ready(table, notReady));
        factory.onDataSetChanged();
        // Each card is inflated against a FrameLayout parent and saved as name-index.
        for (int i = 0; i < factory.getCount(); i++) show(name + "-" + i, factory.getViewAt(i).apply(app, new FrameLayout(app)));
    }

    /** Fires the alarm the sign-in scheduled and waits for the data it refreshes. */
    private void fireSyncAlarm() throws Exception {
        // Takes the next scheduled alarm; the interval is in milliseconds, so dividing by 60000
        // prints minutes.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        System.out.println("sync alarm: every " + alarm.interval / 60000 + " min, "
                + shadowOf(alarm.operation).getSavedIntent());
        shadowOf(app).clearBroadcastIntents();
        // Firing sends the alarm's pending intent; refresh broadcasts recorded after the clear
        // above show its effect.
        alarms.fireAlarm(alarm);
        waitFor("the widgets' refresh", () -> refreshed(MovesWidgetProvider.class)
                && refreshed(SleepsWidgetProvider.class) && refreshed(UpItProMealsWidgetProvider.class));
        System.out.println("sync alarm fired: the three widgets were asked to refresh");
    }

    /** Prints what the view shows and saves it as a PNG. */
    private void show(String name, View view) throws Exception {
        StringBuilder shown = new StringBuilder();
        describe(view, shown);
        System.out.println(name + " (" + png(view, out, name) + "):" + shown);
    }

    /** Draws the view (laid out 480 px wide if it is not yet) into NAME.png in the folder. */
    static File png(View view, File folder, String name) throws Exception {
        // A zero width means the view has not been laid out. It is measured at exactly 480 px, and
        // spec 0 leaves the height unspecified so the view takes what it needs.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Filling with white first means transparent areas come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        File png = new File(folder, name + ".png");
        try (FileOutputStream file = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        return png;
    }

    private void describe(View view, StringBuilder shown) {
        // Skips invisible and gone views together with their subtrees.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id have a non-positive id, so resource names are looked up only for
        // real ids.
        String id = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "(no id)";
        // A TextView with empty text matches no branch and adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("\n  ").append(id).append(": ").append(((TextView) view).getText());
            if (view instanceof CompoundButton) shown.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
        } else if (view instanceof Spinner) {
            shown.append("\n  ").append(id).append(": ").append(((Spinner) view).getSelectedItem());
        } else if (view instanceof ImageView) {
            shown.append("\n  ").append(id).append(((ImageView) view).getDrawable() != null ? ": image" : ": no image");
        } else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    private boolean refreshed(Class<?> provider) {
        // True when any recorded broadcast explicitly targets this provider class with an action
        // ending in .FORCE_REFRESH.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(provider.getName()) && i.getAction().endsWith(".FORCE_REFRESH"));
    }

    /** Today's rows exist and none is not ready (read from the app's database, no fetch). */
    private boolean ready(String table, String notReady) {
        File db = app.getDatabasePath("upittable.db");
        // Before the app creates its database there is nothing to read, so the check reports not
        // ready instead of failing.
        if (!db.exists()) return false;
        // TOTAL gives 0.0 for no rows and sums the not-ready flags. Ready needs at least one row
        // and a sum of 0; with two rows and one missing its snapshot, the sum is 1.
        try (SQLiteDatabase read = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor c = read.rawQuery("SELECT COUNT(*), TOTAL(" + notReady + ") FROM " + table
                        + " WHERE date = ?1", new String[] {today})) {
            return c.moveToFirst() && c.getInt(0) > 0 && c.getInt(1) == 0;
        }
    }

    /**
     * Twenty-second budget. The looper is drained before each check so posted work runs first; the
     * timeout error names what was awaited.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
