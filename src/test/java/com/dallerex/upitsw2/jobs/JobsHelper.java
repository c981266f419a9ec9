/*
 * Serves as a JUnit rule that gives each jobs test a running health API server and an app pointed
 * at it. before() fills the "YESTERDAY" and "TODAY" markers of a bundled day.json with real dates,
 * starts the server on a temp copy and writes the server URL and client credentials into the
 * preferences. It also resets the provider's static token and OAuth service. Tests then sign in
 * with storeTokens, start fetches through query or update, and poll the app's database with
 * waitFor and rows. after() stops the server.
 */
package com.dallerex.upitsw2.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dallerex.upitsw2.UpItProContentProvider;
import com.dallerex.upitsw2.preferences.UpItPreferences;

import healthapi.HealthApiServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the health API stand-in on today's data for each test and points the app at it. */
final class JobsHelper extends ExternalResource {

    /**
     * Client credentials written to the preferences and sent in the code exchange, so both sides
     * agree.
     */
    static final String CLIENT_ID = "upit-test";
    static final String CLIENT_SECRET = "s3cret";

    Context context;
    UpItPreferences prefs;
    /**
     * Today as yyyyMMdd, the form the tests compare against the stored "date" column.
     */
    final String today = day(0);
    HealthApiServer server;

    @Override
    protected void before() throws Exception {
        context = RuntimeEnvironment.getApplication();
        String data;
        // The JSON comes from the test classpath; getResourceAsStream returns null if the resource
        // is missing, and readAllBytes then fails.
        try (InputStream in = getClass().getResourceAsStream("/healthapi/day.json")) {
            data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        File file = File.createTempFile("day", ".json");
        file.deleteOnExit();
        // Replacing the markers makes the fixed data fall on yesterday and today whenever the
        // tests run.
        Files.write(file.toPath(), data.replace("YESTERDAY", day(-1)).replace("TODAY", today)
                .getBytes(StandardCharsets.UTF_8));
        server = new HealthApiServer(file);
        server.start(0);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("jawboneUrl", server.getBaseUrl())
                .putString("clientId", CLIENT_ID)
                .putString("clientSecret", CLIENT_SECRET).commit();
        // Built after the preferences are written, on the same context.
        prefs = new UpItPreferences(context);
        // Each test is a new app process: the provider's static token and service start empty.
        for (String name : new String[] {"mToken", "serviceUpItProOAuth20"}) {
            // Looked up by name through reflection, so renaming either static field makes every
            // test fail here with NoSuchFieldException.
            Field f = UpItProContentProvider.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Same yyyyMMdd format as today, shifted by offset days; Calendar.add rolls over month and
        // year ends.
        return String.format("%tF", c).replace("-", "");
    }

    /** Signs in at the stand-in as a browser would and stores the tokens as the setup does. */
    void storeTokens() throws Exception {
        // The app's base URL serves as the redirect target, the same value the failed-exchange
        // test redirects to.
        String redirect = prefs.getBaseUrl();
        HttpURLConnection auth = (HttpURLConnection) new URL(server.getBaseUrl()
                + "/auth/oauth2/auth?response_type=code&client_id=" + CLIENT_ID + "&redirect_uri="
                + URLEncoder.encode(redirect, "UTF-8")).openConnection();
        // Without following redirects, the 302 stays visible and its Location header still holds
        // the code.
        auth.setInstanceFollowRedirects(false);
        // The greedy pattern drops everything up to the last "code=", leaving only the code value.
        String code = auth.getHeaderField("Location").replaceAll(".*code=", "");
        HttpURLConnection token = (HttpURLConnection) new URL(server.getBaseUrl()
                + "/auth/oauth2/token").openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the form body below.
        token.setDoOutput(true);
        try (OutputStream out = token.getOutputStream()) {
            out.write(("grant_type=authorization_code&code=" + code + "&client_id=" + CLIENT_ID
                    + "&client_secret=" + CLIENT_SECRET).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the body fails with an IOException if the server rejects the exchange, which
        // ends the test.
        String body = new String(token.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        prefs.setAccessToken(context, field(body, "access_token"));
        prefs.setRefreshToken(context, field(body, "refresh_token"));
    }

    private static String field(String json, String name) {
        // Matches only "name":"value" with no space around the colon and a non-empty value without
        // quotes.
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]+)\"").matcher(json);
        // The JSON body is the failure message, so a missing field shows what the server sent.
        assertTrue(json, m.find());
        return m.group(1);
    }

    /** Runs the main looper and waits for the app's background work until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Unlike SyncedValuesTest.sync, it idles before the first check, so a condition that
        // pending main-thread work makes true passes without sleeping.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /**
     * The table number is appended to CONTENT_URI; the tests use 100 to 104, and the caller must
     * close the cursor.
     */
    Cursor query(int table) {
        return context.getContentResolver().query(
                ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI, table), null, null, null, null);
    }

    /**
     * An update with no values on the same URI, which the tests use to start a sync without
     * reading.
     */
    void update(int table) {
        context.getContentResolver().update(
                ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI, table), null, null, null);
    }

    /** Today's rows of a table, read from the app's database without starting a fetch. */
    int rows(String table, String where) {
        // Returns 0 until the provider has created the database file, so polling can start before
        // the first fetch.
        if (!context.getDatabasePath("upittable.db").exists()) return 0;
        // A separate read-only handle, closed in the finally block after every count.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("upittable.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // Table and clause are spliced into the SQL as given; "1" as the clause counts every row.
        try (Cursor c = db.rawQuery("SELECT * FROM " + table + " WHERE " + where, null)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    View render(RemoteViews views) {
        return views.apply(context, new FrameLayout(context));
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
