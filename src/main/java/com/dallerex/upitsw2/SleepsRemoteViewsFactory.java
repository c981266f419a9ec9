/*
 * Supplies the four stacked pages of the sleeps widget from one cursor over the content provider's
 * sleeps entry. onDataSetChanged closes any old cursor and queries again, and getViewAt reopens it
 * if it is missing or closed before reading its first row. Each page shares a banner showing
 * percent of the sleep goal and time slept, then fills either a graph body or a two-by-two grid.
 * When smart watch sync is enabled in the preferences, the formatted values are also written into
 * preferences as a side effect of rendering.
 */
package com.dallerex.upitsw2;

import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;
import com.dallerex.upitsw2.utils.Formatter;

import java.io.ByteArrayInputStream;

class SleepsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    /**
     * Taken from the launching intent, falling back to INVALID_APPWIDGET_ID when the extra is
     * absent.
     */
    private int appWidgetId;
    /**
     * The single open query result; replaced on every data-set change and closed on destroy.
     */
    private Cursor cursor;

    String logTag = "UpItProSleepsRemoteViewsFactory";

    public SleepsRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Closing the previous cursor first keeps at most one cursor open per factory.
        if (cursor!=null )
            cursor.close();
        // Appends SLEEPS_INDEX as an id to the provider URI so the query targets the sleeps entry;
        // only the first row of the result is ever read.
        Uri uri = ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI, UpItDatabaseHelper.SLEEPS_INDEX);
        cursor = context.getContentResolver().query(uri, null, null, null, null);
        DebugLog.debugLog(logTag,"onDataSetChanged uri = "+uri+ " mCursor = " + cursor.toString());

    }

    @Override
    public void onDestroy() {
        if (cursor !=null)
            cursor.close();
    }

    @Override
    public int getCount() {
        // Fixed at four pages, one for each case of the switch in getViewAt; a position outside 0
        // to 3 would get only the shared banner.
        return 4;
    }

    @Override
    public RemoteViews getViewAt(int position) {

        DebugLog.debugLog(logTag, "RemoteViews: getViewAt position = ["+position+"]");

        // A new RemoteViews is built on every call, so each page sets every view it relies on,
        // including the visibility of both body variants.
        final RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.widget_item);
        final Bundle extras = new Bundle();
        // The page position goes into the fill-in extras under the ACTION_CONFIG key; the host
        // merges this intent into the provider's pending intent template when the item is tapped.
        extras.putInt(SleepsWidgetProvider.ACTION_CONFIG, position);
        final Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        rv.setOnClickFillInIntent(R.id.stackWidgetItem_Group, fillInIntent);
        // Requery when no cursor exists yet or onDestroy has closed it, so the row reads below
        // have a cursor to work on.
        if (cursor == null) {
            onDataSetChanged();
        }
        if (cursor.isClosed()) {
            onDataSetChanged();
        }
        UpItPreferences prefs = new UpItPreferences(context);
        // Every value starts at INVALID_ID and keeps it when the cursor has no row, so the
        // formatters below then receive that sentinel rather than data.
        int timeslept = UpItDatabaseHelper.INVALID_ID;
        int sleeps_time_created = UpItDatabaseHelper.INVALID_ID;
        int sleeps_time_completed = UpItDatabaseHelper.INVALID_ID;
        int details_awakenings = UpItDatabaseHelper.INVALID_ID;
        int details_quality = UpItDatabaseHelper.INVALID_ID;
        int details_body = UpItDatabaseHelper.INVALID_ID;
        int details_mind = UpItDatabaseHelper.INVALID_ID;
        int details_rem = UpItDatabaseHelper.INVALID_ID;
        int x_details_counts_size = UpItDatabaseHelper.INVALID_ID;


        // The banner value comes from the first row only, read before the page-specific switch.
        if (cursor.moveToFirst()) {
            timeslept = cursor.getInt(cursor.getColumnIndex("x_details_time_slept"));
        }
        rv.setInt(R.id.widget_item_title_banner,"setBackgroundResource",R.drawable.widget_item_background_sleeps);
        rv.setInt(R.id.widget_item_title_circle,"setBackgroundResource",R.drawable.circle_sleeps);
        rv.setImageViewResource(R.id.widget_item_icon,R.drawable.sleep);

        // Integer percentage of the goal, truncated, for example 25200 slept against a goal of
        // 28800 gives 2520000 / 28800 = 87; a zero goal leaves the score at 0 instead of dividing.
        int score = 0;
        if (prefs.getSleepTotalGoal(context)!=0 )
            score = 100*timeslept/prefs.getSleepTotalGoal(context);
        rv.setTextViewText(R.id.widget_item_title_center,String.valueOf(score)+"%");
        rv.setTextViewText(R.id.widget_item_title_left_description,context.getString(R.string.banner_left_title_time_slept));
        rv.setTextViewText(R.id.widget_item_title_left_value,Formatter.formatDurationHoursMinutes(context,timeslept));

        // The right half of the banner is cleared explicitly because the item layout is shared
        // with other banner contents.
        rv.setTextViewText(R.id.widget_item_title_right_description,"");
        rv.setTextViewText(R.id.widget_item_title_right_value,"");

        // Runs on every page render, so the same banner values are written to preferences up to
        // four times per refresh.
        if (prefs.isSmartWatch2Sync(context)) {
            prefs.setTotalSlept(context,Formatter.formatDurationAlt(context,timeslept));
            prefs.setSleepPercent(context,String.valueOf(score)+"%");
            // Stores the negation of the current banner flag, so its stored value flips on every
            // call of getViewAt while sync is on.
            prefs.setBannerSleeps(context,!prefs.isBannerSleepsEnabled(context));
        }

        // Positions map to pages: 0 graph snapshot, 1 phase durations, 2 awake and alarm data, 3
        // body, mind and REM averages.
        switch (position) {
            // sleep graph snapshot
            case 0:
                byte[] sleeps_snapshot_image_png;
                // The snapshot bytes and the start and end times all come from the first row;
                // without a row the image is null and both times stay INVALID_ID.
                if (cursor.moveToFirst()) {
                    sleeps_snapshot_image_png = cursor.getBlob(cursor.getColumnIndex("snapshot_image_png"));
                    sleeps_time_created = cursor.getInt(cursor.getColumnIndex("time_created"));
                    sleeps_time_completed = cursor.getInt(cursor.getColumnIndex("time_completed"));
                } else
                    sleeps_snapshot_image_png = null;
                // The graph page hides the grid body and shows the graph body; the grid pages do
                // the reverse.
                rv.setViewVisibility(R.id.widget_item_body_grid,View.GONE);
                rv.setViewVisibility(R.id.widget_item_body_graph,View.VISIBLE);
                DebugLog.debugLog(logTag,"UpItDatabaseHelper.SLEEPS_GRAPH "+(sleeps_snapshot_image_png == null ? " sleeps_snapshot_img = null" : "  length = "+sleeps_snapshot_image_png.length+" sleeps_snapshot_img = "+sleeps_snapshot_image_png.toString()));
                // The stored bytes are decoded into a bitmap in memory; when there are none, the
                // no-data view replaces the image.
                if (sleeps_snapshot_image_png != null){
                    rv.setViewVisibility(R.id.widget_item_graph_image,View.VISIBLE);
                    rv.setViewVisibility(R.id.widget_item_graph_image_no_data,View.GONE);
                    rv.setImageViewBitmap(R.id.widget_item_graph_image,BitmapFactory.decodeStream(new ByteArrayInputStream(sleeps_snapshot_image_png)));
                }
                else{
                    rv.setViewVisibility(R.id.widget_item_graph_image_no_data,View.VISIBLE);
                    rv.setViewVisibility(R.id.widget_item_graph_image,View.GONE);
                }
                rv.setInt(R.id.widget_item_graph_legend,"setBackgroundResource",R.drawable.widget_item_background_sleeps);
                // Legend start and end are the row's time_created and time_completed, formatted as
                // clock times.
                rv.setTextViewText(R.id.widget_item_graph_legend_start,Formatter.formatEpochTime(context,sleeps_time_created));
                rv.setTextViewText(R.id.widget_item_graph_legend_end,Formatter.formatEpochTime(context,sleeps_time_completed));
                break;

            // sleep phase durations
            case 1:
                String light_s;
                String deep_s;
                String fell_a_sleep_in_s;
                String in_bed_for_s;
                String x_light_s;
                String x_deep_s;
                String x_fell_a_sleep_in_s;
                String x_in_bed_for_s;
                // Each duration is formatted twice: the hours-and-minutes form goes into the
                // widget and the alternate form into preferences for the watch.
                if (cursor.moveToFirst()) {
                    light_s = Formatter.formatDurationHoursMinutes(context, cursor.getInt(cursor.getColumnIndex("details_light")));
                    deep_s = Formatter.formatDurationHoursMinutes(context, cursor.getInt(cursor.getColumnIndex("details_deep")));
                    // Time to fall asleep is details_asleep_time minus sum_time_created, for
                    // example 1800 - 600 = 1200 passed to the formatter.
                    fell_a_sleep_in_s = Formatter.formatDurationHoursMinutes(context, (cursor.getInt(cursor.getColumnIndex("details_asleep_time")) - cursor.getInt(cursor.getColumnIndex("sum_time_created"))));
                    in_bed_for_s = Formatter.formatDurationHoursMinutes(context, cursor.getInt(cursor.getColumnIndex("details_duration")));
                    x_light_s = Formatter.formatDurationAlt(context, cursor.getInt(cursor.getColumnIndex("details_light")));
                    x_deep_s = Formatter.formatDurationAlt(context, cursor.getInt(cursor.getColumnIndex("details_deep")));
                    x_fell_a_sleep_in_s = Formatter.formatDurationAlt(context, (cursor.getInt(cursor.getColumnIndex("details_asleep_time")) - cursor.getInt(cursor.getColumnIndex("sum_time_created"))));
                    x_in_bed_for_s = Formatter.formatDurationAlt(context, cursor.getInt(cursor.getColumnIndex("details_duration")));
                } else {
                    // Without a row every text, widget and preference form alike, shows the
                    // literal "n/a".
                    deep_s = "n/a";
                    light_s = "n/a";
                    fell_a_sleep_in_s = "n/a";
                    in_bed_for_s = "n/a";
                    x_deep_s = "n/a";
                    x_light_s = "n/a";
                    x_fell_a_sleep_in_s = "n/a";
                    x_in_bed_for_s = "n/a";

                }
                rv.setViewVisibility(R.id.widget_item_body_grid,View.VISIBLE);
                rv.setViewVisibility(R.id.widget_item_body_graph,View.GONE);

                rv.setImageViewResource(R.id.widget_item_data_1_1_image,R.drawable.sleep_icon_deepsleep);
                rv.setTextViewText(R.id.widget_item_data_1_1_title,context.getString(R.string.title_deep_sleep));
                rv.setTextViewText(R.id.widget_item_data_1_1_data,deep_s);

                rv.setImageViewResource(R.id.widget_item_data_1_2_image,R.drawable.sleep_icon_lightsleep);
                rv.setTextViewText(R.id.widget_item_data_1_2_title,context.getString(R.string.title_light_sleep));
                rv.setTextViewText(R.id.widget_item_data_1_2_data,light_s);

                rv.setImageViewResource(R.id.widget_item_data_2_1_image,R.drawable.sleep_icon_fellsleep);
                rv.setTextViewText(R.id.widget_item_data_2_1_title,context.getString(R.string.title_fell_a_sleep_in));
                rv.setTextViewText(R.id.widget_item_data_2_1_data,fell_a_sleep_in_s);

                rv.setImageViewResource(R.id.widget_item_data_2_2_image,R.drawable.sleep_icon_inbed);
                rv.setTextViewText(R.id.widget_item_data_2_2_title,context.getString(R.string.title_in_bed_for));
                rv.setTextViewText(R.id.widget_item_data_2_2_data,in_bed_for_s);

                // Only the four alternate-form strings are written; they overwrite any values
                // stored by earlier renders.
                if (prefs.isSmartWatch2Sync(context)) {
                    prefs.setSoundSleep(context,x_deep_s);
                    prefs.setLightSleep(context,x_light_s);
                    prefs.setFellASleepIn(context,x_fell_a_sleep_in_s);
                    prefs.setInBedFor(context,x_in_bed_for_s);
                }

                break;

            // awake time, awakenings, quality and alarm
            case 2:
                String health_awake_for_s;
                String health_alarm_fired_s;

                if (cursor.moveToFirst()) {
                    // The size column is the section count that the quality formatter takes
                    // alongside the quality value.
                    x_details_counts_size = cursor.getInt(cursor.getColumnIndex("size"));
                    health_awake_for_s = Formatter.formatDurationHoursMinutes(context, cursor.getInt(cursor.getColumnIndex("details_awake")));
                    details_awakenings = cursor.getInt(cursor.getColumnIndex("details_awakenings"));
                    details_quality = cursor.getInt(cursor.getColumnIndex("details_quality"));
                    // The alarm time is formatted as a clock time from details_alarm_fire.
                    health_alarm_fired_s = Formatter.formatEpochTime(context, cursor.getInt(cursor.getColumnIndex("details_alarm_fire")));
                } else {
                    health_alarm_fired_s = "n/a";
                    health_awake_for_s = "n/a";

                }
                rv.setViewVisibility(R.id.widget_item_body_grid,View.VISIBLE);
                rv.setViewVisibility(R.id.widget_item_body_graph,View.GONE);

                rv.setImageViewResource(R.id.widget_item_data_1_1_image,R.drawable.sleep_icon_awakefor);
                rv.setTextViewText(R.id.widget_item_data_1_1_title,context.getString(R.string.title_awake_for));
                rv.setTextViewText(R.id.widget_item_data_1_1_data,health_awake_for_s);

                rv.setImageViewResource(R.id.widget_item_data_1_2_image,R.drawable.sleep_icon_wokeup);
                rv.setTextViewText(R.id.widget_item_data_1_2_title,context.getString(R.string.title_woke_up));
                // Awakenings is a count, formatted by formatNoTime rather than as a duration.
                rv.setTextViewText(R.id.widget_item_data_1_2_data,Formatter.formatNoTime(context,details_awakenings));

                rv.setImageViewResource(R.id.widget_item_data_2_1_image,R.drawable.sleep_icon_sleep_quality);
                rv.setTextViewText(R.id.widget_item_data_2_1_title,context.getString(R.string.title_quality));
                rv.setTextViewText(R.id.widget_item_data_2_1_data,Formatter.formatSleepQuality(context,details_quality,x_details_counts_size));

                rv.setImageViewResource(R.id.widget_item_data_2_2_image,R.drawable.sleep_icon_alarm_fired);
                rv.setTextViewText(R.id.widget_item_data_2_2_title,context.getString(R.string.title_alarm_fired));
                rv.setTextViewText(R.id.widget_item_data_2_2_data,health_alarm_fired_s);

                // Only the awake time and awakening count are synced; quality and alarm time are
                // shown in the widget but not written to preferences.
                if (prefs.isSmartWatch2Sync(context)) {
                    prefs.setAwakeFor(context, health_awake_for_s);
                    prefs.setWokeUp(context, Formatter.formatNoTime(context,details_awakenings));
                }

                break;

            // body, mind and REM counters averaged over the sections
            case 3:
                // Without a row the three counters and the section count all stay INVALID_ID.
                if (cursor.moveToFirst()) {
                    details_body = cursor.getInt(cursor.getColumnIndex("details_body"));
                    details_mind = cursor.getInt(cursor.getColumnIndex("details_mind"));
                    details_rem = cursor.getInt(cursor.getColumnIndex("details_rem"));
                    x_details_counts_size = cursor.getInt(cursor.getColumnIndex("size"));
                }
                rv.setViewVisibility(R.id.widget_item_body_grid,View.VISIBLE);
                rv.setViewVisibility(R.id.widget_item_body_graph,View.GONE);

                rv.setImageViewResource(R.id.widget_item_data_1_1_image,R.drawable.sleep_icon_sleep_body);
                rv.setTextViewText(R.id.widget_item_data_1_1_title,context.getString(R.string.title_body));
                // Shows the per-section average with integer division, for example a body total of
                // 130 over 4 sections shows 32; a section count of 0 shows the raw total to avoid
                // dividing by zero.
                rv.setTextViewText(R.id.widget_item_data_1_1_data,(x_details_counts_size == 0 ? String.valueOf(details_body) : String.valueOf(details_body / x_details_counts_size)));

                rv.setImageViewResource(R.id.widget_item_data_1_2_image,R.drawable.sleep_icon_sleep_mind);
                rv.setTextViewText(R.id.widget_item_data_1_2_title,context.getString(R.string.title_mind));
                rv.setTextViewText(R.id.widget_item_data_1_2_data,(x_details_counts_size == 0 ? String.valueOf(details_mind) : String.valueOf(details_mind/ x_details_counts_size)));

                rv.setImageViewResource(R.id.widget_item_data_2_1_image,R.drawable.sleep_icon_sleep_rem);
                rv.setTextViewText(R.id.widget_item_data_2_1_title,context.getString(R.string.title_rem));
                rv.setTextViewText(R.id.widget_item_data_2_1_data,(x_details_counts_size == 0 ? String.valueOf(details_rem) : String.valueOf(details_rem/ x_details_counts_size)));

                rv.setImageViewResource(R.id.widget_item_data_2_2_image,R.drawable.sleep_icon_sleep_sections);
                rv.setTextViewText(R.id.widget_item_data_2_2_title,context.getString(R.string.title_sections));
                // The fourth cell shows the section count used as the divisor for the three cells
                // above.
                rv.setTextViewText(R.id.widget_item_data_2_2_data,String.valueOf(x_details_counts_size));

                break;

        }
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view while pages are built.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1; // We only want one type of view.
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, which stays stable because the page count and order are
        // fixed.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
