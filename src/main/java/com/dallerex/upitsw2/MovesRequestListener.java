/*
 * Handles the result of one moves request for a single date string and writes it into moves_table
 * through UpItProContentProvider's static database. On success the JSON body becomes one
 * MovesData, whose fields fill one ContentValues row. That row is inserted when no row has the
 * requested date and otherwise overwrites the rows with that date. Control then goes back to the
 * provider, either to fetch the snapshot image or to send a MOVES_INDEX refresh broadcast. On
 * failure the provider adds a record for the stored user xid and the date, and a refresh broadcast
 * follows.
 */
package com.dallerex.upitsw2;

import android.content.ContentValues;

import com.taldador.core.AccessToken;
import com.taldador.core.ResponseCallback;
import com.rest.http.client.Response;
import com.dallerex.upitsw2.health.MovesData;
import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class MovesRequestListener implements ResponseCallback {

    final UpItProContentProvider provider;
    private final UpItPreferences preferences;
    /**
     * The date this request was made for; it is both the fallback for a row's date and the key
     * used to find existing rows.
     */
    private final String date;

    MovesRequestListener(UpItProContentProvider provider, UpItPreferences preferences, String date) {

        this.provider = provider;
        this.preferences = preferences;
        this.date = date;
    }

    /**
     * The new token goes both into preferences and into the shared static mToken, so the two
     * copies match.
     */
    @Override
    public void onTokenRefreshed(AccessToken accessToken) {
        // Writes through a fresh UpItPreferences built on the provider's context rather than
        // through the preferences field.
        UpItPreferences upitPreferences = new UpItPreferences(provider.mContext);
        upitPreferences.setAccessToken(provider.mContext, accessToken.getToken());
        upitPreferences.setRefreshToken(provider.mContext, accessToken.getRefreshToken());
        DebugLog.debugLog(provider.TAG, "OnRequestCompleteListener().onNewAccessTokenReceived()");
        provider.setOAuthToken(accessToken);
    }

    @Override
    public void onSuccess(Response result) {
        DebugLog.debugLog(provider.TAG, "final on success: " + result.getBody());

        try {
            // A body that is not valid JSON throws JSONException, which the catch below only logs,
            // so no row is written and no refresh broadcast is sent.
            JSONObject obj = new JSONObject(result.getBody());
            MovesData moves = new MovesData(obj);
            DebugLog.debugLog(provider.TAG, "moves.size() = " + moves.getSize());

            // The user xid is saved before the row is built, so onFailure on a later request can
            // read it back through getUserXid.
            preferences.setUserXid(this.provider.mContext, moves.getUserXid());

            ContentValues initialValues = new ContentValues();

            initialValues.put("user_xid", moves.getUserXid());

            initialValues.put("xid", moves.getXid());
            initialValues.put("title", moves.getTitle());
            initialValues.put("type", moves.getNote());
            initialValues.put("time_created", moves.getTimeCreated());
            initialValues.put("time_updated", moves.getTimeUpdated());
            initialValues.put("time_completed", moves.getTimeCompleted());

            int rowDate = moves.getDate();

            // A date of 0 from MovesData falls back to the requested date. Integer.parseInt throws
            // NumberFormatException when that string is not a plain decimal integer, and nothing
            // here catches it.
            if (rowDate == 0)
                rowDate = Integer.parseInt(date);

            initialValues.put("date", rowDate);

            initialValues.put("snapshot_image", moves.getSnapshotImage());
            initialValues.put("distance", moves.getDistance());
            initialValues.put("km", moves.getKm());
            initialValues.put("steps", moves.getSteps());
            initialValues.put("active_time", moves.getActiveTime());
            initialValues.put("longest_active", moves.getLongestActive());
            initialValues.put("inactive_time", moves.getInactiveTime());
            initialValues.put("longest_idle", moves.getLongestIdle());
            initialValues.put("calories", moves.getCalories());
            initialValues.put("bmr_day", moves.getBmrDay());
            initialValues.put("bmr", moves.getBmr());
            initialValues.put("bg_calories", moves.getBgCalories());

            initialValues.put("wo_calories", moves.getWoCalories());
            initialValues.put("wo_longest", moves.getWoLongest());
            initialValues.put("wo_time", moves.getWoTime());
            initialValues.put("wo_active_time", moves.getWoActiveTime());
            initialValues.put("wo_count", moves.getWoCount());

            initialValues.put("tz", moves.getTz());
            initialValues.put("tzx", moves.getTzx());
            initialValues.put("hourly_totals", moves.getHourlyTotals());
            initialValues.put("size", moves.getSize());
            initialValues.put("next", moves.getNext());

            // Stays -1 when the insert fails or the update changes no row
            long updateOrInsertStatus = -1;
            // The lookup and the update match on the requested date string, not on rowDate. The
            // update rewrites every row that has that date.
            if (UpItProContentProvider.database.queryCount("moves_table", new String[]{"xid"}, "date = ?", new String[]{date}) == 0)
                updateOrInsertStatus = UpItProContentProvider.database.insertRow(UpItDatabaseHelper.MOVES_INDEX, initialValues);
            else if (UpItProContentProvider.database.updateRows(UpItDatabaseHelper.MOVES_INDEX, initialValues, "date = ?", new String[]{date}) > 0)
                updateOrInsertStatus = 0;

            // Any non-negative status counts as success. An image path leads to requestPath and no
            // broadcast here, while a missing image, a failed insert or an update that changed
            // nothing each send the MOVES_INDEX refresh broadcast.
            if (updateOrInsertStatus > -1) {
                if (moves.getSnapshotImage() != null && !moves.getSnapshotImage().isEmpty())
                    this.provider.requestPath(moves.getSnapshotImage());
                else
                    this.provider.sendRefreshBroadcast(UpItDatabaseHelper.MOVES_INDEX);
            } else
                this.provider.sendRefreshBroadcast(UpItDatabaseHelper.MOVES_INDEX);
        } catch (JSONException e) {
            DebugLog.debugLog(this.provider.TAG, "updateMoves() JSONException = " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onFailure(Response result) {
        // ...the request has failed.
        DebugLog.debugLog(provider.TAG, "OnRequestCompleteListener().onFailure() result = " + result.getBody());
        // addMoveRecord receives whatever user xid preferences hold at this moment, which may come
        // from an earlier successful response.
        this.provider.addMoveRecord(preferences.getUserXid(provider.mContext), date);

        provider.sendRefreshBroadcast(UpItDatabaseHelper.MOVES_INDEX);
    }
}
