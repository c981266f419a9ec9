/*
 * Starts the sync alarm after sign-in and fires it through Robolectric's alarm manager. The test
 * checks that the repeat interval is the configured frequency in milliseconds, and that one firing
 * stores today's moves, both sleeps with images and both meals.
 */
package com.dallerex.upitsw2.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import com.dallerex.upitsw2.utils.UpItProSyncAlarm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The sync alarm refreshes moves, sleeps and meals. */
@RunWith(RobolectricTestRunner.class)
public class SyncAlarmJobTest {

    @Rule
    public final JobsHelper h = new JobsHelper();

    @Test
    public void firedAlarmRefreshesMovesSleepsAndMeals() throws Exception {
        h.storeTokens();
        // Sync is switched on before the alarm is started.
        h.prefs.setSync(h.context, true);
        new UpItProSyncAlarm(h.context).startSyncAlarm(h.context);
        ShadowAlarmManager alarms = shadowOf(h.context.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The frequency is in minutes, so 30 would give an interval of 1,800,000 ms.
        assertEquals(h.prefs.getSyncFrequency(h.context) * 60000L, alarm.interval);
        // Firing delivers the alarm's PendingIntent right away instead of waiting out the
        // interval.
        alarms.fireAlarm(alarm);
        String today = "date = " + h.today;
        // Steps of 6000 come from the server's data for today, so a placeholder row does not
        // satisfy the wait.
        JobsHelper.waitFor("moves, sleeps and meals", () -> h.rows("moves_table", today
                + " AND steps = 6000 AND snapshot_image_png IS NOT NULL") == 1
                && h.rows("sleeps_table", today + " AND snapshot_image_png IS NOT NULL") == 2
                && h.rows("meals_table", today) == 2);
    }
}
