/*
 * Receives the result of a goals request and mirrors it locally. On success the JSON body is
 * parsed into a GoalsSummary, each goal is written to preferences, and the same values are
 * upserted into the goals table by user xid, followed by a refresh broadcast for the goals index.
 * On failure a default goals record is added for the xid already stored in preferences, and the
 * same broadcast is sent. A refreshed token is persisted and then handed to the provider.
 */
package com.dallerex.upitsw2;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import com.taldador.core.AccessToken;
import com.taldador.core.ResponseCallback;
import com.rest.http.client.Response;
import com.dallerex.upitsw2.health.GoalsSummary;
import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;

class GoalsSyncListener implements ResponseCallback {

    private final UpItPreferences preferences;
    final UpItProContentProvider provider;

    GoalsSyncListener(UpItProContentProvider provider, UpItPreferences preferences) {
        this.provider = provider;
        this.preferences = preferences;
    }

    /**
     * Both values from the token are saved to preferences, and provider.mToken is replaced
     * with the same token object.
     */
    @Override
    public void onTokenRefreshed(AccessToken token) {
        //saving token to prefs
        UpItPreferences upItPrefs = new UpItPreferences(provider.mContext);
        // The access and refresh tokens are written before setOAuthToken, so the stored pair is
        // already current when the provider switches tokens.
        upItPrefs.setAccessToken(provider.mContext, token.getToken());
        upItPrefs.setRefreshToken(provider.mContext, token.getRefreshToken());

        DebugLog.debugLog(provider.TAG, "OnRequestCompleteListener().onNewAccessTokenReceived()");
        provider.setOAuthToken(token);
    }

    @Override
    public void onSuccess(Response response)
    {
        DebugLog.debugLog("into","final on success: " + response.getBody());
        try {
            JSONObject json;
            // If parsing throws JSONException, control jumps to the catch, so no preference, row
            // or broadcast is written and only a log line remains.
            json = new JSONObject(response.getBody());

                    GoalsSummary goals = new GoalsSummary(json);
                    // The xid is stored first; onFailure reads it back to key the default record,
                    // so a successful sync also sets the xid that a later failure uses.
                    preferences.setUserXid(provider.mContext, goals.getUserXid());
                    preferences.setMoveStepsGoal(provider.mContext, goals.getMoveSteps());
                    preferences.setSleepTotalGoal(provider.mContext, goals.getSleepTotal());
                    preferences.setBodyWeightGoal(provider.mContext, goals.getBodyWeight());
                    preferences.setEatSatFatGoal(provider.mContext, goals.getEatSatFat());
                    preferences.setEatSodiumGoal(provider.mContext, goals.getEatSodium());
                    preferences.setEatCarbsGoal(provider.mContext, goals.getEatCarbs());
                    preferences.setEatCholesterolGoal(provider.mContext, goals.getEatCholesterol());
                    preferences.setEatFiberGoal(provider.mContext, goals.getEatFiber());
                    preferences.setEatProteinGoal(provider.mContext, goals.getEatProtein());
                    preferences.setEatCalciumGoal(provider.mContext, goals.getEatCalcium());
                    preferences.setEatSugarGoal(provider.mContext, goals.getEatSugar());
                    preferences.setEatUnsatFatGoal(provider.mContext, goals.getEatUnsatFat());

                    ContentValues values = new ContentValues();

                    // Column names pair one-to-one with the preference setters above. The carbs
                    // value goes into eat_carbs here and into setEatCarbsGoal above.
                    values.put("xid", goals.getUserXid());
                    values.put("move_steps", goals.getMoveSteps());
                    values.put("sleep_total", goals.getSleepTotal());
                    values.put("body_weight", goals.getBodyWeight());
                    values.put("eat_sat_fat", goals.getEatSatFat());
                    values.put("eat_sodium", goals.getEatSodium());
                    values.put("eat_carbs", goals.getEatCarbs());
                    values.put("eat_cholesterol", goals.getEatCholesterol());
                    values.put("eat_fiber", goals.getEatFiber());
                    values.put("eat_protein", goals.getEatProtein());
                    values.put("eat_calcium", goals.getEatCalcium());
                    values.put("eat_sugar", goals.getEatSugar());
                    values.put("eat_unsat_fat", goals.getEatUnsatFat());

                    // Upsert: count rows in goals_table whose xid matches; zero means insert a new
                    // row, otherwise every matching row is overwritten. For example, a user's
                    // first sync counts 0 and inserts, and a second sync counts 1 and updates that
                    // row.
                    if (UpItProContentProvider.database.queryCount("goals_table", new String[] {"xid"},
                            "xid = ?", new String[] {goals.getUserXid()}) == 0)
                        UpItProContentProvider.database.insertRow(UpItDatabaseHelper.GOALS_INDEX, values);
                    else
                        UpItProContentProvider.database.updateRows(UpItDatabaseHelper.GOALS_INDEX, values,
                                "xid = ?", new String[] {goals.getUserXid()});

                    // The broadcast follows the write, so listeners that re-read the goals index
                    // see the new values.
                    provider.sendRefreshBroadcast(UpItDatabaseHelper.GOALS_INDEX);

        } catch (
                JSONException e
                )
        {
            DebugLog.debugLog(provider.TAG, "updateGoals() JSONException = " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onFailure(Response failureResponse) {
        // The failure body is only logged, never parsed.
        DebugLog.debugLog(provider.TAG, "OnRequestCompleteListener().onFailure() result = " + failureResponse.getBody());

        // create defaults records for goals column

        provider.addGoalRecord(preferences.getUserXid(provider.mContext));

        // Sent on failure too, so views refresh against the default record just added.
        provider.sendRefreshBroadcast(UpItDatabaseHelper.GOALS_INDEX);

    }
}
