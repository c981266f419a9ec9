/*
 * Exercises fetching through the content provider URIs 100 to 104 against the helper's server.
 * Queries or updates start the fetches, and the tests poll the database until the expected rows
 * appear. They then check that stored values come back through a second query, that expired tokens
 * are replaced before a sync completes, and that a failing call leaves only an empty placeholder
 * row. An index beyond the range gets no cursor.
 */
package com.dallerex.upitsw2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sync through the content provider, 100 to 104. */
@RunWith(RobolectricTestRunner.class)
public class ProviderSyncJobTest {

    @Rule
    public final JobsHelper h = new JobsHelper();

    @Test
    public void queriesFetchAndStoreTodaysRows() throws Exception {
        h.storeTokens();
        // Each query only starts the fetch, so its cursor is closed at once; the rows are awaited
        // below.
        for (int table = 100; table <= 104; table++) h.query(table).close();
        String today = "date = " + h.today;
        // Today's data gives one user with a picture, one goals row, one move with its graph, two
        // sleeps and two meals.
        JobsHelper.waitFor("every table", () -> h.rows("user_table", "image_png IS NOT NULL") == 1
                && h.rows("goals_table", "eat_fiber = 25") == 1
                && h.rows("moves_table", today + " AND snapshot_image_png IS NOT NULL") == 1
                && h.rows("sleeps_table", today) == 2 && h.rows("meals_table", today) == 2);

        // These reads call no moveTo method, so they rely on the provider returning cursors
        // already on their first row.
        try (Cursor user = h.query(100)) {
            assertEquals("Byron", user.getString(user.getColumnIndex("last")));
        }
        try (Cursor moves = h.query(101)) {
            assertEquals(1, moves.getCount());
            assertEquals(6000, moves.getInt(moves.getColumnIndex("steps")));
            assertEquals(900, moves.getInt(moves.getColumnIndex("wo_longest")));
        }
        try (Cursor sleeps = h.query(102)) {
            assertEquals(3, sleeps.getInt(sleeps.getColumnIndex("details_awakenings")));
        }
        try (Cursor meals = h.query(104)) {
            assertEquals(1050.0, meals.getDouble(meals.getColumnIndex("details_calories")), 0.001);
        }
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheCallRepeated() throws Exception {
        h.storeTokens();
        // Kept to show below that both tokens changed once the sync had run.
        String expired = h.prefs.getAccessToken(h.context);
        String refresh = h.prefs.getRefreshToken(h.context);
        // The stored tokens are now rejected, so the sleeps rows can only arrive after the app
        // obtains a new pair.
        h.server.expireTokens();
        h.update(102);
        JobsHelper.waitFor("sleeps rows", () -> h.rows("sleeps_table", "date = " + h.today
                + " AND snapshot_image_png IS NOT NULL") == 2);
        assertNotEquals(expired, h.prefs.getAccessToken(h.context));
        assertNotEquals(refresh, h.prefs.getRefreshToken(h.context));
    }

    @Test
    public void failedCallLeavesThePlaceholderRow() throws Exception {
        h.prefs.setAccessToken(h.context, "revoked");
        h.prefs.setRefreshToken(h.context, "revoked");
        h.update(101);
        // The sync ends with a row for today whose size is 0, meaning no items were stored.
        JobsHelper.waitFor("placeholder", () -> h.rows("moves_table", "date = " + h.today + " AND size = 0") == 1);
        // Counting with the clause "1" covers the whole table, so the placeholder must be its only
        // row.
        assertEquals(1, h.rows("moves_table", "1"));
    }

    @Test
    public void unknownTableIndexAnswersNoCursor() {
        // 105 is one past the last table index.
        assertNull(h.query(105));
    }
}
