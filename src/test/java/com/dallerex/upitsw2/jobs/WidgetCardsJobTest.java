/*
 * Builds each widget's cards from the provider's stored rows after a sign-in in setUp. factory()
 * starts a widget service for widget 5 and loads its factory, which must hold four cards. The
 * tests wait for the sync to fill the tables, reload the factory and read text and graph images
 * from rendered cards. Reapplying a card to an existing view checks that a card drawn earlier is
 * updated in place. The provider test checks that building more than one widget provider leaves
 * the count of threads named "-worker" unchanged.
 */
package com.dallerex.upitsw2.jobs;

import static com.dallerex.upitsw2.jobs.JobsHelper.text;
import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.RemoteViewsService.RemoteViewsFactory;

import com.dallerex.upitsw2.MovesWidgetProvider;
import com.dallerex.upitsw2.MovesWidgetService;
import com.dallerex.upitsw2.R;
import com.dallerex.upitsw2.SleepsWidgetProvider;
import com.dallerex.upitsw2.SleepsWidgetService;
import com.dallerex.upitsw2.UpItProMealsWidgetProvider;
import com.dallerex.upitsw2.UpItProMealsWidgetService;
import com.dallerex.upitsw2.utils.Formatter;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 3 to 5: the three widgets' cards, built from the rows the provider stores. */
@RunWith(RobolectricTestRunner.class)
public class WidgetCardsJobTest {

    @Rule
    public final JobsHelper h = new JobsHelper();

    @Before
    public void setUp() throws Exception {
        h.storeTokens();
    }

    private RemoteViewsFactory factory(Class<? extends RemoteViewsService> service) {
        // The raw Class cast gets round setupService's generic bound; the service supplies the
        // factory for widget 5.
        RemoteViewsFactory f = ((RemoteViewsService) Robolectric.setupService((Class) service))
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5));
        // Calls onCreate then onDataSetChanged, the order a host uses, before any card is read.
        f.onCreate();
        f.onDataSetChanged();
        assertEquals(4, f.getCount());
        return f;
    }

    private byte[] served(String path) throws Exception {
        try (InputStream in = new URL(h.server.getBaseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private static Bitmap graph(View card) {
        BitmapDrawable image = (BitmapDrawable) ((ImageView) card.findViewById(R.id.widget_item_graph_image)).getDrawable();
        // Returns null when the image view has no drawable yet, for a card drawn before the graph
        // arrives.
        return image == null ? null : image.getBitmap();
    }

    /** The host reuses a grid card's view for the graph card. */
    private void assertGraphCardShowsInRecycledView(RemoteViewsFactory f, View gridCard) {
        // Card 0 must set the graph body visible itself, since the reused grid view may have it
        // hidden.
        f.getViewAt(0).reapply(h.context, gridCard);
        assertEquals(View.VISIBLE, gridCard.findViewById(R.id.widget_item_body_graph).getVisibility());
    }

    private static long workerThreads() {
        // Counts live threads whose names end in "-worker".
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().endsWith("-worker")).count();
    }

    @Test
    public void widgetProvidersShareOneWorkerThread() {
        // The system makes a new provider for each broadcast.
        for (Supplier<AppWidgetProvider> provider : List.<Supplier<AppWidgetProvider>>of(
                MovesWidgetProvider::new, SleepsWidgetProvider::new, UpItProMealsWidgetProvider::new)) {
            // The first instance may start a worker; only the second is checked not to add one.
            provider.get();
            long workers = workerThreads();
            provider.get();
            assertEquals(workers, workerThreads());
        }
    }

    @Test
    public void movesCardsShowTodaysMoveAndItsDownloadedGraph() throws Exception {
        // 103 is queried so that the goals are fetched; the step goal of 8000 feeds the percent
        // below.
        h.query(103);
        RemoteViewsFactory f = factory(MovesWidgetService.class);
        // Drawn before the sync ends (no graph yet), then redrawn in the same view, as the host does.
        View head = h.render(f.getViewAt(0));
        JobsHelper.waitFor("moves graph", () -> h.rows("moves_table", "date = " + h.today
                + " AND snapshot_image_png IS NOT NULL") == 1
                && h.prefs.getMoveStepsGoal(h.context) == 8000);
        // Reloads the cursor so the cards see the stored graph and goal.
        f.onDataSetChanged();

        f.getViewAt(0).reapply(h.context, head);
        byte[] png = served("/nudge/image/e/m-today.png");
        // The graph matches the served PNG's width, so the downloaded image is the one shown.
        assertEquals(BitmapFactory.decodeByteArray(png, 0, png.length).getWidth(), graph(head).getWidth());
        assertEquals(View.GONE, head.findViewById(R.id.widget_item_graph_image_no_data).getVisibility());
        // 6000 steps of an 8000 goal give 75%.
        assertEquals("75%", text(head, R.id.widget_item_title_center));
        assertEquals(Formatter.formatNumber(6000), text(head, R.id.widget_item_title_left_value));
        View totals = h.render(f.getViewAt(1));
        assertEquals(Formatter.formatDurationHoursMinutes(h.context, 3600), text(totals, R.id.widget_item_data_1_1_data));
        assertGraphCardShowsInRecycledView(f, totals);
        View idle = h.render(f.getViewAt(2));
        assertEquals(Formatter.formatDurationHoursMinutes(h.context, 20000), text(idle, R.id.widget_item_data_2_1_data));
        View workout = h.render(f.getViewAt(3));
        assertEquals(Formatter.formatDuration(h.context, 900), text(workout, R.id.widget_item_data_1_1_data));
    }

    @Test
    public void sleepsCardsMergeTheDownloadedAndTheManualSleepImages() throws Exception {
        // Starts the goals fetch, which the sleep goal of 28800 seconds comes from.
        h.query(103);
        RemoteViewsFactory f = factory(SleepsWidgetService.class);
        byte[] night = served("/nudge/image/e/s-night.png");
        Bitmap nightBitmap = BitmapFactory.decodeByteArray(night, 0, night.length);
        // The nap (no image: the manual-sleep image) comes first, the night's image is drawn over it.
        JobsHelper.waitFor("both sleep images", () -> h.rows("sleeps_table", "date = " + h.today
                + " AND snapshot_image_png IS NOT NULL") == 2 && h.prefs.getSleepTotalGoal(h.context) == 28800);
        // Reloads and renders until the merged image appears. The shown graph must have the night
        // image's width, and both rows must hold a total image that differs from their own.
        JobsHelper.waitFor("merged image", () -> {
            f.onDataSetChanged();
            Bitmap shown = graph(h.render(f.getViewAt(0)));
            return shown != null && shown.getWidth() == nightBitmap.getWidth() && h.rows("sleeps_table",
                    "snapshot_total_image_png IS NOT NULL AND snapshot_total_image_png != snapshot_image_png") == 2;
        });

        // 3000 s + 25200 s slept of a 28800 s goal
        assertEquals("97%", text(h.render(f.getViewAt(0)), R.id.widget_item_title_center));
        View phases = h.render(f.getViewAt(1));
        assertEquals(Formatter.formatDurationHoursMinutes(h.context, 9600), text(phases, R.id.widget_item_data_1_1_data));
        assertGraphCardShowsInRecycledView(f, phases);
        View awake = h.render(f.getViewAt(2));
        // 3 matches the awakenings that the provider test reads from the same data.
        assertEquals(Formatter.formatNoTime(h.context, 3), text(awake, R.id.widget_item_data_1_2_data));
        View counters = h.render(f.getViewAt(3));
        assertEquals("20", text(counters, R.id.widget_item_data_1_1_data));
        assertEquals("2", text(counters, R.id.widget_item_data_2_2_data));
    }

    @Test
    public void mealsPagesShowTodaysSums() throws Exception {
        RemoteViewsFactory f = factory(UpItProMealsWidgetService.class);
        // Both of today's meals must be stored before the factory is reloaded.
        JobsHelper.waitFor("meals rows", () -> h.rows("meals_table", "date = " + h.today) == 2);
        f.onDataSetChanged();

        View page0 = h.render(f.getViewAt(0));
        // Every page is a sum over today's two meals, not one meal's values.
        assertEquals("7", text(page0, R.id.widget_item_title_left_value));
        assertEquals(Formatter.formatCalories(h.context, 1050.0), text(page0, R.id.widget_item_title_right_value));
        assertEquals(Formatter.formatGrams(h.context, 13.0), text(page0, R.id.widget_item_data_1_1_data));
        View page1 = h.render(f.getViewAt(1));
        assertEquals(Formatter.formatMilligrams(h.context, 1300.0), text(page1, R.id.widget_item_data_2_1_data));
        View page2 = h.render(f.getViewAt(2));
        assertEquals(Formatter.formatPercent(h.context, 5.0), text(page2, R.id.widget_item_data_1_1_data));
        View page3 = h.render(f.getViewAt(3));
        assertEquals(Formatter.formatGrams(h.context, 8.0), text(page3, R.id.widget_item_data_1_1_data));
        assertEquals(Formatter.formatMilligrams(h.context, 800.0), text(page3, R.id.widget_item_data_2_2_data));
    }
}
