/*
 * Checks values the provider's sync stores against a local HTTP server that answers the user,
 * moves, meals and sleeps calls with fixed JSON for today's date. Each test asks the content
 * provider to sync one table and polls its database until the expected row appears. Then it reads
 * the row back through a provider query or a widget factory's card. setUp points the app's
 * "jawboneUrl" preference at the server and stores an access token, and tearDown stops the server.
 * The static token on the provider is cleared first so that no token from an earlier test carries
 * over.
 */
package com.dallerex.upitsw2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dallerex.upitsw2.utils.Formatter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values the sync stores, each through the sync that stores it and the card that shows it. */
@RunWith(RobolectricTestRunner.class)
public class SyncedValuesTest {

    /**
     * Base path of the user calls: the bare path answers the user record, and the "/moves",
     * "/meals" and "/sleeps" suffixes answer the lists.
     */
    private static final String API = "/nudge/api/v.1.0/users/@me";
    /**
     * Bytes served for both pictures, so a stored blob can be compared to them byte for byte.
     */
    private static final byte[] PICTURE = "picture-bytes".getBytes(StandardCharsets.UTF_8);

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * "%tF" gives yyyy-MM-dd, and dropping the dashes leaves eight digits (yyyyMMdd), which go
     * unquoted into the JSON as a number.
     */
    private final String today = String.format("%tF", Calendar.getInstance()).replace("-", "");
    /**
     * Counts requests for the sleep image, so a test can tell that a second sync reached the
     * download step.
     */
    private final AtomicInteger sleepImageHits = new AtomicInteger();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Every response shares this envelope and is closed by the caller's trailing "}}".
        String meta = "{\"meta\":{\"user_xid\":\"U1\"},\"data\":";
        String moves = meta + "{\"size\":1,\"items\":[{\"xid\":\"M1\",\"title\":\"5,000 steps\",\"time_created\":1,"
                + "\"time_updated\":2,\"time_completed\":3,\"date\":" + today + ",\"snapshot_image\":\"\","
                + "\"details\":{\"steps\":5000,\"wo_longest\":5400,\"wo_time\":60}}],"
                + "\"links\":{\"next\":\"/next\"}}}";
        // A sleep that the API files under another day than the one asked for.
        String sleeps = meta + "{\"size\":1,\"items\":[{\"xid\":\"S1\",\"title\":\"night\",\"time_created\":1,"
                + "\"time_updated\":2,\"time_completed\":3,\"date\":20200101,\"snapshot_image\":\"/s1.png\"}]}}";
        // Two meals dated today whose nutrients differ, so page sums can be checked: poly 4+3, fat
        // 10+10, mono 2+3, potassium 300+200.
        String meals = meta + "{\"size\":2,\"items\":[" + meal("A", 4, 10, 2, 300) + "," + meal("B", 3, 10, 3, 200) + "]}}";
        // The image field carries no leading slash, while the server answers the picture only at
        // "/user.png".
        String user = meta + "{\"xid\":\"U1\",\"first\":\"Ada\",\"last\":\"L\",\"image\":\"user.png\"}}";
        // Port 0 lets the system pick a free port, which is read back below for the preference.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler on "/" receives every path and routes it by exact match.
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = path.equals(API) ? user.getBytes(StandardCharsets.UTF_8)
                    : path.equals(API + "/moves") ? moves.getBytes(StandardCharsets.UTF_8)
                    : path.equals(API + "/meals") ? meals.getBytes(StandardCharsets.UTF_8)
                    : path.equals(API + "/sleeps") ? sleeps.getBytes(StandardCharsets.UTF_8)
                    : path.equals("/user.png") || path.equals("/s1.png") ? PICTURE : null;
            if (path.equals("/s1.png")) sleepImageHits.incrementAndGet();
            // A length of -1 sends no body, so unknown paths get an empty 404.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // commit() writes the preference synchronously, so the base URL is in place before any
        // sync reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("jawboneUrl", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        UpItProContentProvider.mToken = null;
        new com.dallerex.upitsw2.preferences.UpItPreferences(context).setAccessToken(context, "token");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds one meal JSON dated today; the four vitamin and mineral values are the same for both
     * meals.
     */
    private String meal(String xid, int poly, int fat, int mono, int potassium) {
        return "{\"xid\":\"" + xid + "\",\"date\":" + today + ",\"details\":{\"polyunsaturated_fat\":" + poly
                + ",\"fat\":" + fat + ",\"monounsaturated_fat\":" + mono + ",\"potassium\":" + potassium
                + ",\"iron\":91,\"calcium\":92,\"vitamin_c\":93,\"vitamin_a\":94}}";
    }

    /**
     * Treats the sync as done once at least one row of the table matches the where clause.
     */
    private void sync(int table, String what, String tableName, String where) throws InterruptedException {
        sync(table, what, () -> UpItProContentProvider.database.queryCount(tableName, null, where, null) > 0);
    }

    /**
     * An update on CONTENT_URI with the table number appended starts that table's sync. The loop
     * then idles the main looper so posted work runs, and sleeps so background threads can
     * progress. It fails after 15 seconds. The final idle runs main-thread work that the last step
     * posted.
     */
    private void sync(int table, String what, BooleanSupplier done) throws InterruptedException {
        context.getContentResolver().update(
                ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI, table), null, null, null);
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View render(RemoteViews views) {
        // Inflates the RemoteViews under a throwaway parent so the card's TextViews can be read.
        return views.apply(context, new FrameLayout(context));
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void workoutCardShowsTheStoredLongestWorkout() throws Exception {
        // 101 is the moves table. The clause also checks that the item count and the "next" link
        // from the response were stored.
        sync(101, "the moves row", "moves_table", "wo_longest = 5400 AND size = 1 AND next = '/next'");
        // Card 3 is the workout card; its first cell must show the stored wo_longest of 5400
        // seconds.
        View card = render(new MovesRemoteViewsFactory(context, new Intent()).getViewAt(3));
        assertEquals(Formatter.formatDuration(context, 5400), text(card, R.id.widget_item_data_1_1_data));
    }

    @Test
    public void mealsPageThreeShowsTheSumsOfItsOwnFourNutrients() throws Exception {
        // Waiting for meal B, the second item, means both meals have been stored.
        sync(104, "the meal rows", "meals_table", "xid = 'B'");
        View page = render(new MealsRemoteViewsFactory(context, new Intent()).getViewAt(3));
        // Each cell is a sum over both meals: 4+3 = 7 g polyunsaturated, 10+10 = 20 g fat, 2+3 = 5
        // g monounsaturated and 300+200 = 500 mg potassium.
        assertEquals(Formatter.formatGrams(context, 7.0), text(page, R.id.widget_item_data_1_1_data));
        assertEquals(Formatter.formatGrams(context, 20.0), text(page, R.id.widget_item_data_1_2_data));
        assertEquals(Formatter.formatGrams(context, 5.0), text(page, R.id.widget_item_data_2_1_data));
        assertEquals(Formatter.formatMilligrams(context, 500.0), text(page, R.id.widget_item_data_2_2_data));
    }

    @Test
    public void userQueryReturnsTheUserRowWithThePictureStored() throws Exception {
        // 100 is the user table, and the sync counts as done only once the picture blob is stored.
        sync(100, "the user picture", "user_table", "image_png IS NOT NULL");
        try (Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI, 100), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Ada", c.getString(c.getColumnIndex("first")));
            // Expects the stored URL with a leading slash, the same path the server serves the
            // picture from.
            assertEquals("/user.png", c.getString(c.getColumnIndex("image_url")));
            assertArrayEquals(PICTURE, c.getBlob(c.getColumnIndex("image_png")));
        }
    }

    @Test
    public void sleepOfAnotherDayKeepsOneRowAndGetsItsImage() throws Exception {
        // 102 is the sleeps table; the first sync stores the sleep and downloads its image once.
        sync(102, "the sleep image", "sleeps_table", "xid = 'S1' AND snapshot_image_png IS NOT NULL");
        // The image count reaching 2 shows the second sync ran through to the download.
        sync(102, "the second sync", () -> sleepImageHits.get() >= 2);
        // Exactly one row for S1 means the second sync did not add a second row for the sleep
        // filed under the other day.
        assertEquals(1, UpItProContentProvider.database.queryCount("sleeps_table", null, "xid = 'S1'", null));
    }
}
