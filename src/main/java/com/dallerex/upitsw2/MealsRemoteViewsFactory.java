/*
 * Supplies the four fixed pages of the meals stack widget. Each page shows a banner with the total
 * item count and calories, plus a 2x2 grid of four nutrients chosen by position. All values come
 * from the first row of one cursor queried from the content provider's meals URI. The factory owns
 * that cursor. onDataSetChanged closes the old cursor and opens a new one, onDestroy closes it,
 * and getViewAt re-queries if the cursor is missing or closed. When the smart-watch sync
 * preference is on, the formatted values are also written to preferences.
 */
package com.dallerex.upitsw2;

import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;
import com.dallerex.upitsw2.utils.Formatter;

class MealsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

	private Context context;
	/**
	 * Id of the widget this factory serves, taken from the launching intent, or 0 when that extra
	 * is absent.
	 */
	private int widgetId;
    String tag = "UpItProMealsRemoteViewsFactory";
    /**
     * Result of the meals query, of which only the first row is read. It is replaced only in
     * onDataSetChanged and closed before each replacement and in onDestroy.
     */
    private Cursor cursor;
	
	public MealsRemoteViewsFactory(Context context, Intent intent) {
		this.context = context;
        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
	}

	@Override
	public int getCount() {
		// The page count is fixed at four, one for each case 0 to 3 in getViewAt, whatever the
		// cursor holds. Adding a page needs both a larger count and a new case.
		return 4;
	}

	@Override
	public long getItemId(int pos) {
		// The position serves as the id. This is consistent with hasStableIds because the page
		// count and order never change.
		return pos;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the framework use its default loading view.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int pos) {
		DebugLog.debugLog(tag, "RemoteViews: getViewAt position = [" + pos + "]");
		final RemoteViews item = new RemoteViews(context.getPackageName(),R.layout.widget_item);

        // The tap extra is keyed by the ACTION_CONFIG string and holds this page's position. When
        // stackWidgetItem_Group is tapped, it is merged into the PendingIntent template set on
        // stack_view in the provider's onUpdate.
        Bundle extras = new Bundle();
        extras.putInt(UpItProMealsWidgetProvider.ACTION_CONFIG, pos);
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        item.setOnClickFillInIntent(R.id.stackWidgetItem_Group, fillInIntent);

        // Re-query when no cursor has been loaded yet or the current one was closed, so the reads
        // below always see an open cursor.
        if (cursor == null) {
            onDataSetChanged();
        }
        if (cursor.isClosed()) {
            onDataSetChanged();
        }
        UpItPreferences prefs = new UpItPreferences(context);


        // These sentinels stay in place when the cursor has no row, so an empty result still
        // renders. For example, an empty query shows String.valueOf(INVALID_ID) as the total, and
        // each formatter receives INVALID_DOUBLE.
        int x_totalItems = UpItDatabaseHelper.INVALID_ID;
        Double x_calories = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_fiber = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_carbohydrate = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_fat = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_protein = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_cholesterol = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_sodium = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_potassium = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_vitaminA = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_saturatedFat = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_monounsaturatedFat = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_polyunsaturatedFat = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_vitaminC = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_calcium = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_iron = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_sugar = UpItDatabaseHelper.INVALID_DOUBLE;
        Double x_unsaturatedFat = UpItDatabaseHelper.INVALID_DOUBLE;

        // Banner values come from the first row only; moveToFirst returns false on an empty cursor
        // and the sentinels are kept.
        if (cursor.moveToFirst()){
            x_totalItems = cursor.getInt(cursor.getColumnIndex("x_details_num_total"));
            x_calories = cursor.getDouble(cursor.getColumnIndex("details_calories"));
        }

        // Apply meals styling to the shared item layout. It hides the generic icon, shows the
        // second icon with the meals drawable, and blanks the centre title.
        item.setInt(R.id.widget_item_title_banner, "setBackgroundResource", R.drawable.widget_item_background_meals);
        item.setInt(R.id.widget_item_title_circle, "setBackgroundResource", R.drawable.circle_meals);

        item.setViewVisibility(R.id.widget_item_icon, View.GONE);
        item.setViewVisibility(R.id.widget_item_icon2, View.VISIBLE);
        item.setImageViewResource(R.id.widget_item_icon2, R.drawable.meals);
        item.setTextViewText(R.id.widget_item_title_center, "");

        item.setTextViewText(R.id.widget_item_title_left_description, context.getString(R.string.banner_left_title_meals_total_items));
        item.setTextViewText(R.id.widget_item_title_left_value, String.valueOf(x_totalItems));

        item.setTextViewText(R.id.widget_item_title_right_description, context.getString(R.string.banner_left_title_meals_calories));
        item.setTextViewText(R.id.widget_item_title_right_value, Formatter.formatCalories(context, x_calories));

        //store the banner values in the preferences when syncing is on
        if (prefs.isSmartWatch2Sync(context)){
            prefs.setTotalItems(context, String.valueOf(x_totalItems));
            prefs.setCalories(context, Formatter.formatCalories(context, x_calories));
            prefs.setBannerMeals(context, !prefs.isBannerMealsEnabled(context));
        }


        // The position picks which four nutrients fill the grid cells 1_1, 1_2, 2_1 and 2_2. Each
        // case moves back to the first row itself, because only that row holds the day's values.
        switch(pos){
            case 0:
                if (cursor.moveToFirst()) {

                    // Page 0 shows fiber, unsaturated fat, carbohydrate and protein, all formatted
                    // in grams.
                    x_fiber = cursor.getDouble(cursor.getColumnIndex("details_fiber"));
                    x_unsaturatedFat = cursor.getDouble(cursor.getColumnIndex("details_unsaturated_fat"));
                    x_carbohydrate = cursor.getDouble(cursor.getColumnIndex("details_carbohydrate"));
                    x_protein = cursor.getDouble(cursor.getColumnIndex("details_protein"));
                }
                // Every case sets both body visibilities explicitly, so the grid is shown and the
                // graph body is hidden whatever the layout defaults are.
                item.setViewVisibility(R.id.widget_item_body_grid, View.VISIBLE);
                item.setViewVisibility(R.id.widget_item_body_graph, View.GONE);

                item.setImageViewResource(R.id.widget_item_data_1_1_image, R.drawable.meal_icn_fiber);
                item.setTextViewText(R.id.widget_item_data_1_1_title, context.getString(R.string.title_fiber));
                item.setTextViewText(R.id.widget_item_data_1_1_data, Formatter.formatGrams(context, x_fiber));

                item.setImageViewResource(R.id.widget_item_data_1_2_image, R.drawable.meal_icn_unsatfat);
                item.setTextViewText(R.id.widget_item_data_1_2_title, context.getString(R.string.title_unsaturated_fat));
                item.setTextViewText(R.id.widget_item_data_1_2_data, Formatter.formatGrams(context, x_unsaturatedFat));

                item.setImageViewResource(R.id.widget_item_data_2_1_image, R.drawable.meal_icn_carbs);
                item.setTextViewText(R.id.widget_item_data_2_1_title, context.getString(R.string.title_other_carbs));
                item.setTextViewText(R.id.widget_item_data_2_1_data, Formatter.formatGrams(context, x_carbohydrate));

                item.setImageViewResource(R.id.widget_item_data_2_2_image, R.drawable.meal_icn_protein);
                item.setTextViewText(R.id.widget_item_data_2_2_title, context.getString(R.string.title_protein));
                item.setTextViewText(R.id.widget_item_data_2_2_data, Formatter.formatGrams(context, x_protein));

                //store item 0 values in the preferences when syncing is on
                if (prefs.isSmartWatch2Sync(context)){
                    prefs.setFiber(context, Formatter.formatGrams(context, x_fiber));
                    prefs.setUnsaturatedFat(context, Formatter.formatGrams(context, x_unsaturatedFat));
                    prefs.setCarbohydrate(context, Formatter.formatGrams(context, x_carbohydrate));
                    prefs.setProtein(context, Formatter.formatGrams(context, x_protein));
                }
                break;
            case 1:
                if (cursor.moveToFirst()) {

                    // Page 1 mixes units: sugar and saturated fat are formatted in grams, and
                    // sodium and cholesterol in milligrams.
                    x_sugar = cursor.getDouble(cursor.getColumnIndex("details_sugar"));
                    x_saturatedFat = cursor.getDouble(cursor.getColumnIndex("details_saturated_fat"));
                    x_sodium = cursor.getDouble(cursor.getColumnIndex("details_sodium"));
                    x_cholesterol = cursor.getDouble(cursor.getColumnIndex("details_cholesterol"));
                }
                item.setViewVisibility(R.id.widget_item_body_grid, View.VISIBLE);
                item.setViewVisibility(R.id.widget_item_body_graph, View.GONE);

                item.setImageViewResource(R.id.widget_item_data_1_1_image, R.drawable.meal_icn_sugar);
                item.setTextViewText(R.id.widget_item_data_1_1_title, context.getString(R.string.title_sugar));
                item.setTextViewText(R.id.widget_item_data_1_1_data, Formatter.formatGrams(context, x_sugar));

                item.setImageViewResource(R.id.widget_item_data_1_2_image, R.drawable.meal_icn_satfat);
                item.setTextViewText(R.id.widget_item_data_1_2_title, context.getString(R.string.title_saturated_fat));
                item.setTextViewText(R.id.widget_item_data_1_2_data, Formatter.formatGrams(context, x_saturatedFat));

                item.setImageViewResource(R.id.widget_item_data_2_1_image, R.drawable.meal_icn_sodium);
                item.setTextViewText(R.id.widget_item_data_2_1_title, context.getString(R.string.title_sodium));
                item.setTextViewText(R.id.widget_item_data_2_1_data, Formatter.formatMilligrams(context, x_sodium));

                item.setImageViewResource(R.id.widget_item_data_2_2_image, R.drawable.meal_icn_cholesterol);
                item.setTextViewText(R.id.widget_item_data_2_2_title, context.getString(R.string.title_cholesterol));
                item.setTextViewText(R.id.widget_item_data_2_2_data, Formatter.formatMilligrams(context, x_cholesterol));

                //store item 1 values in the preferences when syncing is on
                if (prefs.isSmartWatch2Sync(context)){
                    prefs.setSugar(context, Formatter.formatGrams(context, x_sugar));
                    prefs.setSaturatedFat(context, Formatter.formatGrams(context, x_saturatedFat));
                    prefs.setSodium(context, Formatter.formatMilligrams(context, x_sodium));
                    prefs.setCholesterol(context, Formatter.formatMilligrams(context, x_cholesterol));
                }
                break;
            case 2:
                if (cursor.moveToFirst()) {

                    // Page 2 formats iron, vitamin C and vitamin A as percentages and calcium in
                    // milligrams. Unlike pages 0 and 1, it writes nothing to preferences.
                    x_iron = cursor.getDouble(cursor.getColumnIndex("details_iron"));
                    x_calcium = cursor.getDouble(cursor.getColumnIndex("details_calcium"));
                    x_vitaminC = cursor.getDouble(cursor.getColumnIndex("details_vitamin_c"));
                    x_vitaminA = cursor.getDouble(cursor.getColumnIndex("details_vitamin_a"));
                }
                item.setViewVisibility(R.id.widget_item_body_grid, View.VISIBLE);
                item.setViewVisibility(R.id.widget_item_body_graph, View.GONE);

                item.setImageViewResource(R.id.widget_item_data_1_1_image, R.drawable.meal_icn_iron);
                item.setTextViewText(R.id.widget_item_data_1_1_title, context.getString(R.string.title_iron));
                item.setTextViewText(R.id.widget_item_data_1_1_data, Formatter.formatPercent(context, x_iron));

                item.setImageViewResource(R.id.widget_item_data_1_2_image, R.drawable.meal_icn_calcium);
                item.setTextViewText(R.id.widget_item_data_1_2_title, context.getString(R.string.title_calcium));
                item.setTextViewText(R.id.widget_item_data_1_2_data, Formatter.formatMilligrams(context, x_calcium));

                item.setImageViewResource(R.id.widget_item_data_2_1_image, R.drawable.meal_icn_vitaminc);
                item.setTextViewText(R.id.widget_item_data_2_1_title, context.getString(R.string.title_vitamin_c));
                item.setTextViewText(R.id.widget_item_data_2_1_data, Formatter.formatPercent(context, x_vitaminC));

                item.setImageViewResource(R.id.widget_item_data_2_2_image, R.drawable.meal_icn_vitamina);
                item.setTextViewText(R.id.widget_item_data_2_2_title, context.getString(R.string.title_vitamin_a));
                item.setTextViewText(R.id.widget_item_data_2_2_data, Formatter.formatPercent(context, x_vitaminA));

                break;
            case 3:
                if (cursor.moveToFirst()) {

                    // Page 3 formats polyunsaturated fat, fat and monounsaturated fat in grams and
                    // potassium in milligrams. It does not touch preferences either.
                    x_polyunsaturatedFat = cursor.getDouble(cursor.getColumnIndex("details_polyunsaturated_fat"));
                    x_fat = cursor.getDouble(cursor.getColumnIndex("details_fat"));
                    x_monounsaturatedFat = cursor.getDouble(cursor.getColumnIndex("details_monounsaturated_fat"));
                    x_potassium = cursor.getDouble(cursor.getColumnIndex("details_potassium"));
                }
                item.setViewVisibility(R.id.widget_item_body_grid, View.VISIBLE);
                item.setViewVisibility(R.id.widget_item_body_graph, View.GONE);

                item.setImageViewResource(R.id.widget_item_data_1_1_image, R.drawable.meal_icn_polysaturated);
                item.setTextViewText(R.id.widget_item_data_1_1_title, context.getString(R.string.title_polyunsaturated_fat));
                item.setTextViewText(R.id.widget_item_data_1_1_data, Formatter.formatGrams(context, x_polyunsaturatedFat));

                item.setImageViewResource(R.id.widget_item_data_1_2_image, R.drawable.meal_icn_fat);
                item.setTextViewText(R.id.widget_item_data_1_2_title, context.getString(R.string.title_fat));
                item.setTextViewText(R.id.widget_item_data_1_2_data, Formatter.formatGrams(context, x_fat));

                item.setImageViewResource(R.id.widget_item_data_2_1_image, R.drawable.meal_icn_monounsaturated_fat);
                item.setTextViewText(R.id.widget_item_data_2_1_title, context.getString(R.string.title_monounsaturated_fat));
                item.setTextViewText(R.id.widget_item_data_2_1_data, Formatter.formatGrams(context, x_monounsaturatedFat));

                item.setImageViewResource(R.id.widget_item_data_2_2_image, R.drawable.meal_icn_potassium);
                item.setTextViewText(R.id.widget_item_data_2_2_title, context.getString(R.string.title_potassium));
                item.setTextViewText(R.id.widget_item_data_2_2_data, Formatter.formatMilligrams(context, x_potassium));
                break;
            // getCount is 4, so positions here stay within 0 to 3. Any other position would return
            // the banner with the grid left at the layout's defaults.
            default:
                break;
        }

        return (item);
	}

	@Override
	public int getViewTypeCount() {
		// All pages are inflated from the single widget_item layout.
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onCreate() {
		

	}

	@Override
	public void onDataSetChanged() {
        // Close the previous cursor before the field is overwritten, so each re-query leaves only
        // one cursor open.
        if (cursor != null) {
            cursor.close();
        }
        //Meals is uri 104
        Uri sourceUri = ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI, UpItDatabaseHelper.MEALS_INDEX);
        // A null projection, selection and sort order request every column of every row the
        // provider returns for this URI.
        cursor = context.getContentResolver().query(sourceUri, null, null,null,null);
        DebugLog.debugLog(tag, "onDataSetChanged uri = " + sourceUri + " mCursor = " + cursor.toString());
	}

	@Override
	public void onDestroy() {
        // Release the cursor when the framework tears down this factory.
        if (cursor != null) {
            cursor.close();
        }
	}

}
