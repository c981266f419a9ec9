/*
 * Stores the meals returned for one date. The date is fixed at construction and is used to key
 * rows, as well as for the default record on failure. On success the parsed MealsSummary yields a
 * single placeholder row when it holds no meals. Otherwise it replaces that date's rows for the
 * user with one row per meal, each inserted or updated by date, meal xid and user xid. Both
 * outcomes end with a refresh broadcast for the meals index, while a JSONException skips the
 * writes and the broadcast. A refreshed token is saved to preferences and passed to the provider.
 */
package com.dallerex.upitsw2;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import com.taldador.core.AccessToken;
import com.taldador.core.ResponseCallback;
import com.rest.http.client.Response;
import com.dallerex.upitsw2.health.MealsSummary;
import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;

class MealsSyncListener implements ResponseCallback {

    /**
     * Date string supplied by the caller; every lookup and delete compares it with the date
     * column, and it is stored in the placeholder row.
     */
    private final String date;
    private final UpItPreferences preferences;
    final UpItProContentProvider provider;



    MealsSyncListener(UpItProContentProvider provider, UpItPreferences preferences, String date) {
        this.provider = provider;
        this.preferences = preferences;
        this.date = date;
    }

    /**
     * Both values from the token are saved to preferences, and provider.mToken is replaced
     * with the same token object.
     */
    @Override
    public void onTokenRefreshed(AccessToken token) {
        //saving token to prefs
        UpItPreferences upItPrefs = new UpItPreferences(provider.mContext);
        // The token pair is persisted before setOAuthToken, so preferences and the provider hold
        // the same token afterwards.
        upItPrefs.setAccessToken(provider.mContext, token.getToken());
        upItPrefs.setRefreshToken(provider.mContext, token.getRefreshToken());

        DebugLog.debugLog(provider.TAG, "OnRequestCompleteListener().onNewAccessTokenReceived()");
        provider.setOAuthToken(token);
    }

    @Override
    public void onSuccess(Response response)
    {
        DebugLog.debugLog(provider.TAG,"final on success: " + response.getBody());
        try {
            JSONObject json;
            // A JSONException from here on jumps to the catch, skipping all rows and the
            // broadcast.
            json = new JSONObject(response.getBody());

            MealsSummary meals = new MealsSummary(json);
            preferences.setUserXid(provider.mContext, meals.getUserXid());

            // An empty day still gets a row with size 0 so the date has a record. The count guard
            // keeps repeated empty responses from adding more placeholders for the same date and
            // user.
            if (meals.getSize() == 0) {

                ContentValues values = new ContentValues();
                values.put("user_xid", meals.getUserXid());
                values.put("size", meals.getSize());
                values.put("date", date);

                if (UpItProContentProvider.database.queryCount("meals_table", new String[]{"user_xid"},
                        "date = ? AND user_xid = ? ", new String[]{date, meals.getUserXid()}) == 0)
                    UpItProContentProvider.database.insertRow(UpItDatabaseHelper.MEALS_INDEX, values);
            } else

            {
                //deleting old meals summary records
                UpItProContentProvider.database.deleteRows(UpItDatabaseHelper.MEALS_INDEX,
                        "date = ? AND user_xid = ? ",
                        new String[]{date, meals.getUserXid()});

                // The delete above clears stale meals and any size-0 placeholder for this date and
                // user, so a day that had no meals and now has two ends with exactly two rows.
                // Each row repeats the total in size; for example, three meals give three rows,
                // each with size 3.
                for (int i = 0; i < meals.getSize(); i++) {
                    ContentValues values = new ContentValues();

                    values.put("user_xid", meals.getUserXid());
                    values.put("size", meals.getSize());
                    values.put("xid", meals.getXid(i));
                    values.put("title", meals.getTitle(i));
                    values.put("note", meals.getNote(i));
                    values.put("type", meals.getType(i));
                    values.put("sub_type", meals.getSubType(i));
                    values.put("time_created", meals.getTimeCreated(i));
                    values.put("time_updated", meals.getTimeUpdated(i));
                    values.put("time_completed", meals.getTimeCompleted(i));
                    // This column takes the meal's own date, while the lookup below keys on the
                    // listener's date field.
                    values.put("date", meals.getDate(i));
                    values.put("place_lat", meals.getPlaceLat(i));
                    values.put("place_lon", meals.getPlaceLon(i));
                    values.put("place_acc", meals.getPlaceAcc(i));
                    values.put("place_name", meals.getPlaceName(i));
                    values.put("details_num_drinks", meals.getNumDrinks(i));
                    values.put("details_num_foods", meals.getNumFoods(i));
                    values.put("x_details_num_total", meals.getTotalCount(i));
                    values.put("details_fiber", meals.getFiber(i));
                    values.put("details_polyunsaturated_fat", meals.getPolyunsaturatedFat(i));
                    values.put("details_potassium", meals.getPotassium(i));
                    values.put("details_fat", meals.getFat(i));
                    values.put("details_carbohydrate", meals.getCarbohydrate(i));
                    values.put("details_saturated_fat", meals.getSaturatedFat(i));
                    values.put("details_protein", meals.getProtein(i));
                    values.put("details_monounsaturated_fat", meals.getMonounsaturatedFat(i));
                    values.put("details_sodium", meals.getSodium(i));
                    values.put("details_vitamin_c", meals.getVitaminC(i));
                    values.put("details_vitamin_a", meals.getVitaminA(i));
                    values.put("details_calories", meals.getCalories(i));
                    values.put("details_unsaturated_fat", meals.getUnsaturatedFat(i));
                    values.put("details_sugar", meals.getSugar(i));
                    values.put("details_calcium", meals.getCalcium(i));
                    values.put("details_iron", meals.getIron(i));
                    values.put("details_cholesterol", meals.getCholesterol(i));
                    values.put("details_accuracy", meals.getAccuracy(i));
                    values.put("details_tz", meals.getTimezone(i));

                    DebugLog.debugLog(provider.TAG, "meals.xid(i) = " + meals.getXid(i) + " meals.user_xid() = " + meals.getUserXid());

                    // Because the delete above already removed this date's rows for the user, the
                    // count is normally 0 and the row is inserted. The update branch runs only
                    // when a row with the same date, meal xid and user xid is present at this
                    // point.
                    if (UpItProContentProvider.database.queryCount("meals_table", new String[]{"user_xid"},
                            "date = ? AND xid = ? AND user_xid = ? ",
                            new String[]{date, meals.getXid(i), meals.getUserXid()}) == 0)
                        UpItProContentProvider.database.insertRow(UpItDatabaseHelper.MEALS_INDEX, values);
                    else
                        UpItProContentProvider.database.updateRows(UpItDatabaseHelper.MEALS_INDEX, values,
                                "date = ? AND xid = ? AND user_xid = ? ",
                                new String[]{date, meals.getXid(i), meals.getUserXid()});

                }

            }
            // Reached after either branch, so both the empty and non-empty cases notify listeners.
            provider.sendRefreshBroadcast(UpItDatabaseHelper.MEALS_INDEX);

        } catch (
                JSONException e
                )
        {
            DebugLog.debugLog(provider.TAG, "updateMeals() JSONException = " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onFailure(Response failureResponse) {
        DebugLog.debugLog(provider.TAG, "OnRequestCompleteListener().onFailure() result = " + failureResponse.getBody());

        // create a default meals record for the date

        provider.addMealForDate(preferences.getUserXid(provider.mContext), date);
        provider.sendRefreshBroadcast(UpItDatabaseHelper.MEALS_INDEX);

    }
}
