/*
 * Builds the four cards of the moves stack widget, all from the first row of one query against the
 * app's content provider at the moves index. onDataSetChanged closes any earlier cursor and
 * queries again, and getViewAt reloads it lazily when it is missing or closed. Each card first
 * fills a shared header from that row: step count, distance and percent of the step goal. Its
 * position then picks the body: a snapshot image with start and end times, or a two-by-two grid of
 * totals, idle figures or workout figures. When watch sync is on, several formatted values are
 * also written into the preferences. onDestroy closes the cursor.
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

/**
 * Created by MovesWidgetService for each factory request it serves, and holds its own cursor, so
 * the cursor lives only as long as this factory.
 */
class MovesRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

	/**
	 * Application context from the service, used for the package name, resources, preferences and
	 * the content resolver.
	 */
	private Context		context;
	String				logTag	= "UpItProMoveRemoteViewsFactory";
	/**
	 * Owned here. It is replaced in onDataSetChanged and closed there or in onDestroy, and each
	 * card reads its first row.
	 */
	private Cursor		cursor;

	@SuppressWarnings("unused")
	private int			appWidgetId;

	public MovesRemoteViewsFactory(Context context, Intent intent) {
		this.context = context;
		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	}

	@Override
	public int getCount() {
		// Fixed at four to match switch cases 0 to 3, whether or not the query found a row; an
		// empty row still yields four cards showing "n/a".
		return 4;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, which holds steady because the count never changes, in
		// line with hasStableIds returning true.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Null lets the host show its default loading view while cards are built.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		DebugLog.debugLog(logTag, "RemoteViews: getViewAt position = [" + position + "]");
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_item);

		Bundle extras = new Bundle();
		// The card position goes in under the ACTION_CONFIG key and is merged into the click
		// template that the provider's onUpdate sets on the stack view.
		extras.putInt(MovesWidgetProvider.ACTION_CONFIG, position);
		Intent fillInIntent = new Intent();
		fillInIntent.putExtras(extras);
		rv.setOnClickFillInIntent(R.id.stackWidgetItem_Group, fillInIntent);

		// Covers a card request that arrives before any refresh has loaded data.
		if (cursor == null) {
			onDataSetChanged();
		}

		// Covers a cursor already closed, for example by onDestroy, by querying again.
		if (cursor.isClosed()) {
			onDataSetChanged();
		}

		UpItPreferences prefs = new UpItPreferences(context);

		int steps = 0;
		String distance = "n/a";

		// With no row, steps stays 0 and distance stays "n/a", so the header shows "0%".
		if (cursor.moveToFirst()) {
			steps = cursor.getInt(cursor.getColumnIndex("steps"));
			distance = Formatter.formatDistance(context,
					cursor.getDouble(cursor.getColumnIndex("distance")));
		}

		rv.setInt(R.id.widget_item_title_banner, "setBackgroundResource", R.drawable.widget_item_background_moves);
		rv.setInt(R.id.widget_item_title_circle, "setBackgroundResource", R.drawable.circle_moves);
		rv.setImageViewResource(R.id.widget_item_icon, R.drawable.move);
		int movePercent = 0;
		// A zero goal skips the division and leaves 0%. Integer division truncates, and nothing
		// caps the result: 7500 steps on a 10000 goal gives 750000 / 10000 = 75, and 12345 steps
		// gives 123.
		if (prefs.getMoveStepsGoal(context) != 0)
			movePercent = steps * 100 / prefs.getMoveStepsGoal(context);
		rv.setTextViewText(R.id.widget_item_title_center, String.valueOf(movePercent) + "%");
		rv.setTextViewText(R.id.widget_item_title_left_value, Formatter.formatNumber(steps));
		rv.setTextViewText(R.id.widget_item_title_right_value, distance);

		// The header values are copied to preferences on every card build, so each of the four
		// cards writes the same three values again.
		if (prefs.isSmartWatch2Sync(context)) {

			prefs.setSteps(context, Formatter.formatNumber(steps));
			prefs.setDistance(context, distance);
			prefs.setMovePercent(context, String.valueOf(movePercent) + "%");

			boolean banner = prefs.isBannerMovesEnabled(context);
			// Flips the stored moves banner flag on each getViewAt call, so its value depends on
			// how many cards have been built since it was last set.
			prefs.setBannerMoves(context, !banner);

		}

		// A position outside 0 to 3 gets the header only, with the body visibility left as the
		// layout defines it.
		switch (position) {

			case 0: // Move Head

				byte[] graph;
				String graphstart;
				String graphend;

				// Each case moves to the first row again and reads it independently of the header
				// read above.
				if (cursor.moveToFirst()) {
					graph = cursor.getBlob(cursor.getColumnIndex("snapshot_image_png"));
					graphstart = Formatter.formatEpochTime(context,
							cursor.getLong(cursor.getColumnIndex("time_created")));
					graphend = Formatter.formatEpochTime(context,
							cursor.getLong(cursor.getColumnIndex("time_completed")));
				}
				else {
					graphend = "n/a";
					graphstart = "n/a";
					graph = null;
				}

				// All four cards share the widget_item layout, so each case sets both the grid and
				// graph visibility explicitly.
				rv.setViewVisibility(R.id.widget_item_body_grid, View.GONE);
				rv.setViewVisibility(R.id.widget_item_body_graph, View.VISIBLE);

				if (graph != null) {
					rv.setViewVisibility(R.id.widget_item_graph_image, View.VISIBLE);
					rv.setViewVisibility(R.id.widget_item_graph_image_no_data, View.GONE);
					// The blob holds the stored PNG bytes.
					ByteArrayInputStream in = new ByteArrayInputStream(graph);

					// BitmapFactory returns null for bytes it cannot decode, so the image view
					// would then show no bitmap while the no-data view stays hidden.
					rv.setImageViewBitmap(R.id.widget_item_graph_image, BitmapFactory.decodeStream(in));

				}
				else {
					// A null blob, or no row at all, shows the no-data placeholder instead of the
					// image.
					rv.setViewVisibility(R.id.widget_item_graph_image_no_data, View.VISIBLE);
					rv.setViewVisibility(R.id.widget_item_graph_image, View.GONE);
				}

				rv.setInt(R.id.widget_item_graph_legend, "setBackgroundResource",
						R.drawable.widget_item_background_moves);

				rv.setTextViewText(R.id.widget_item_graph_legend_start, graphstart);
				rv.setTextViewText(R.id.widget_item_graph_legend_end, graphend);

				break;
			case 1: // Totals

				String sactiveTime = "n/a";
				String slongestActive = "n/a";
				String stotalBurn = "n/a";
				String sactiveBurn = "n/a";
				String slongestActiveAlt = "n/a";
				String sactiveTimeAlt = "n/a";
				if (cursor.moveToFirst()) {
					sactiveTime = Formatter.formatDurationHoursMinutes(context, cursor.getInt(cursor
							.getColumnIndex("active_time")));
					// Total burn combines the calories and bmr columns through
					// Formatter.formatCaloriesSum.
					stotalBurn = Formatter.formatCaloriesSum(context, cursor.getDouble(cursor
							.getColumnIndex("calories")), cursor.getDouble(cursor
							.getColumnIndex("bmr")));
					slongestActive = Formatter.formatDurationHoursMinutes(context, cursor.getInt(cursor
							.getColumnIndex("longest_active")));
					// Calories are read here as an int, unlike the double read for total burn
					// above.
					sactiveBurn = Formatter.formatCalories(context,
							cursor.getInt(cursor.getColumnIndex("calories")));

					// The Alt duration formats go only to the watch preferences. The grid shows
					// the formatDurationHoursMinutes versions.
					sactiveTimeAlt = Formatter.formatDurationAlt(context,
							cursor.getInt(cursor.getColumnIndex("active_time")));
					slongestActiveAlt = Formatter.formatDurationAlt(context,
							cursor.getInt(cursor.getColumnIndex("longest_active")));

				}
				// Grid body for the totals card, with the same four slots reused by the idle and
				// workout cards.
				rv.setViewVisibility(R.id.widget_item_body_grid, View.VISIBLE);
				rv.setViewVisibility(R.id.widget_item_body_graph, View.GONE);

				rv.setImageViewResource(R.id.widget_item_data_1_1_image, R.drawable.move_icon_totactive);
				rv.setTextViewText(R.id.widget_item_data_1_1_title, context.getString(R.string.title_active_time));
				rv.setTextViewText(R.id.widget_item_data_1_1_data, sactiveTime);

				rv.setImageViewResource(R.id.widget_item_data_1_2_image, R.drawable.move_icon_totburn);
				rv.setTextViewText(R.id.widget_item_data_1_2_title, context.getString(R.string.title_total_burn));
				rv.setTextViewText(R.id.widget_item_data_1_2_data, stotalBurn);

				rv.setImageViewResource(R.id.widget_item_data_2_1_image, R.drawable.move_icon_longactive);
				rv.setTextViewText(R.id.widget_item_data_2_1_title, context.getString(R.string.title_longest_active));
				rv.setTextViewText(R.id.widget_item_data_2_1_data, slongestActive);

				rv.setImageViewResource(R.id.widget_item_data_2_2_image, R.drawable.move_icon_totactiveburn);
				rv.setTextViewText(R.id.widget_item_data_2_2_title, context.getString(R.string.title_active_burn));
				rv.setTextViewText(R.id.widget_item_data_2_2_data, sactiveBurn);

				// The sync flag is read again here rather than reused from the header check.
				boolean isSmartWatch2Sync = prefs.isSmartWatch2Sync(context);
				if (isSmartWatch2Sync) {

					// The time values go to the watch in their Alt format, while both burn values
					// go as the same strings shown in the grid.
					prefs.setActiveTime(context, sactiveTimeAlt);
					prefs.setTotalBurn(context, stotalBurn);
					prefs.setLongestActive(context, slongestActiveAlt);
					prefs.setActiveBurn(context, sactiveBurn);

				}

				break;
			// Uses the same grid slots as the totals card, with idle icons, titles and values.
			case 2: // Idle Head
				String sLongestIdle = "n/a";
				String sInactiveTime = "n/a";
				String sRestingBurnDay = "n/a";
				String sRestingBurn = "n/a";
				String sLongestIdleAlt = "n/a";
				if (cursor.moveToFirst()) {
					sLongestIdle = Formatter.formatDurationHoursMinutes(context, cursor.getInt(cursor
							.getColumnIndex("longest_idle")));
					// The Alt form of the longest idle time, stored as longest idle.
					sLongestIdleAlt = Formatter.formatDurationAlt(context, cursor.getInt(cursor
							.getColumnIndex("longest_idle")));
					// Resting burn comes from the bmr column and resting burn per day from
					// bmr_day, both through formatCaloriesWhole.
					sRestingBurn = Formatter.formatCaloriesWhole(context,
							cursor.getDouble(cursor.getColumnIndex("bmr")));
					sInactiveTime = Formatter.formatDurationHoursMinutes(context, cursor.getInt(cursor
							.getColumnIndex("inactive_time")));
					sRestingBurnDay = Formatter.formatCaloriesWhole(context,
							cursor.getDouble(cursor.getColumnIndex("bmr_day")));

				}
				// Same grid and graph toggling as the totals card.
				rv.setViewVisibility(R.id.widget_item_body_grid, View.VISIBLE);
				rv.setViewVisibility(R.id.widget_item_body_graph, View.GONE);

				rv.setImageViewResource(R.id.widget_item_data_1_1_image, R.drawable.move_icon_longestidle);
				rv.setTextViewText(R.id.widget_item_data_1_1_title, context.getString(R.string.title_longest_idle));
				rv.setTextViewText(R.id.widget_item_data_1_1_data, sLongestIdle);

				rv.setImageViewResource(R.id.widget_item_data_1_2_image, R.drawable.move_icon_restingburn);
				rv.setTextViewText(R.id.widget_item_data_1_2_title, context.getString(R.string.title_resting_burn));
				rv.setTextViewText(R.id.widget_item_data_1_2_data, sRestingBurn);

				rv.setImageViewResource(R.id.widget_item_data_2_1_image, R.drawable.move_icon_inactive_time);
				rv.setTextViewText(R.id.widget_item_data_2_1_title, context.getString(R.string.title_inactive_time));
				rv.setTextViewText(R.id.widget_item_data_2_1_data, sInactiveTime);

				rv.setImageViewResource(R.id.widget_item_data_2_2_image, R.drawable.move_icon_restingburnday);
				rv.setTextViewText(R.id.widget_item_data_2_2_title, context.getString(R.string.title_resting_burn_day));
				rv.setTextViewText(R.id.widget_item_data_2_2_data, sRestingBurnDay);

				// Only longest idle, in Alt form, and resting burn are copied for the watch.
				// Inactive time and resting burn per day stay on the widget only.
				isSmartWatch2Sync = prefs.isSmartWatch2Sync(context);
				if (isSmartWatch2Sync) {

					prefs.setLongestIdle(context, sLongestIdleAlt);
					prefs.setRestingBurn(context, sRestingBurn);

				}

				break;
			// The workout card writes nothing to the preferences, whatever the sync setting.
			case 3: // Work Out Head
				String sLongestWorkout = "n/a";
				String sWoActiveTime = "n/a";
				String sWoTime = "n/a";
				String sWoCalories = "n/a";

				if (cursor.moveToFirst()) {

					// Workout durations use formatDuration, not formatDurationHoursMinutes like the other
					// cards.
					sLongestWorkout = Formatter.formatDuration(context,
							cursor.getInt(cursor.getColumnIndex("wo_longest")));
					sWoActiveTime = Formatter.formatDuration(context,
							cursor.getInt(cursor.getColumnIndex("wo_active_time")));
					sWoTime = Formatter.formatDuration(context,
							cursor.getInt(cursor.getColumnIndex("wo_time")));
					sWoCalories = Formatter.formatCaloriesWhole(context,
							cursor.getDouble(cursor.getColumnIndex("wo_calories")));

				}
				// Same grid layout as the two cards before, with workout icons and titles.
				rv.setViewVisibility(R.id.widget_item_body_grid, View.VISIBLE);
				rv.setViewVisibility(R.id.widget_item_body_graph, View.GONE);

				rv.setImageViewResource(R.id.widget_item_data_1_1_image, R.drawable.move_icon_wo_longest);
				rv.setTextViewText(R.id.widget_item_data_1_1_title, context.getString(R.string.title_wo_longest));
				rv.setTextViewText(R.id.widget_item_data_1_1_data, sLongestWorkout);

				rv.setImageViewResource(R.id.widget_item_data_1_2_image, R.drawable.move_icon_wo_active_time);
				rv.setTextViewText(R.id.widget_item_data_1_2_title, context.getString(R.string.title_wo_active_time));
				rv.setTextViewText(R.id.widget_item_data_1_2_data, sWoActiveTime);

				rv.setImageViewResource(R.id.widget_item_data_2_1_image, R.drawable.move_icon_wo_time);
				rv.setTextViewText(R.id.widget_item_data_2_1_title, context.getString(R.string.title_wo_time));
				rv.setTextViewText(R.id.widget_item_data_2_1_data, sWoTime);

				rv.setImageViewResource(R.id.widget_item_data_2_2_image, R.drawable.move_icon_wo_calories);
				rv.setTextViewText(R.id.widget_item_data_2_2_title, context.getString(R.string.title_wo_calories));
				rv.setTextViewText(R.id.widget_item_data_2_2_data, sWoCalories);
				break;
		}

		// Click fill-in, header and body are all set on this one RemoteViews before the host gets
		// it.
		return rv;
	}

	@Override
	public int getViewTypeCount() {
		// Every card inflates widget_item, so the host needs only one view type.
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onCreate() {
	}

	// onDataSetChanged loads our database cursor on a refresh of the widget
	@Override
	public void onDataSetChanged() {
		// Closes the previous cursor before replacing it so it is not left open.
		if (cursor != null) {
			cursor.close();
		}
		// Appending the moves index as a row id makes the provider return the moves record.
		Uri uri = ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI, UpItDatabaseHelper.MOVES_INDEX);

		// A null projection and selection ask for all columns of that URI.
		cursor = context.getContentResolver().query(uri, null, null, null, null);

		DebugLog.debugLog(logTag, "onDataSetChanged uri = " + uri + " mCursor = " + cursor.toString());

	}

	@Override
	public void onDestroy() {
		// Releases the cursor when the host tears the factory down.
		if (cursor != null) {
			cursor.close();
		}
	}

}
