/*
 * Handles the result of one sleeps request for a single date string and stores each sleep item in
 * sleeps_table through UpItProContentProvider's static database. On success the JSON body becomes
 * a SleepsData, and each item becomes one row. A row is inserted when no stored row matches its
 * date, xid and user xid, and is updated otherwise. After each row the provider is asked either to
 * load the item's snapshot image or to set a manual sleep image, and one SLEEPS_INDEX refresh
 * broadcast follows the loop. An empty response or a failed request instead adds a sleep record
 * for the stored user xid and the date.
 */
package com.dallerex.upitsw2;

import android.content.ContentValues;

import com.taldador.core.AccessToken;
import com.taldador.core.ResponseCallback;
import com.rest.http.client.Response;
import com.dallerex.upitsw2.health.SleepsData;
import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class SleepsRequestListener implements ResponseCallback {

    final UpItProContentProvider provider;
    private final UpItPreferences preferences;
    /**
     * The date this request was made for; rows fall back to it when an item's own date is 0, and
     * it is passed to addSleepRecord.
     */
    private final String date;

    SleepsRequestListener(UpItProContentProvider provider, UpItPreferences preferences, String date) {

        this.provider = provider;
        this.preferences = preferences;
        this.date = date;
    }

    /**
     * Same token handling as the moves listener: preferences and the static mToken both take
     * the new values.
     */
    @Override
    public void onTokenRefreshed(AccessToken accessToken) {
        preferences.setAccessToken(provider.mContext, accessToken.getToken());
        preferences.setRefreshToken(provider.mContext, accessToken.getRefreshToken());
        DebugLog.debugLog(provider.TAG, "OnRequestCompleteListener().onNewAccessTokenReceived()");
        provider.setOAuthToken(accessToken);
    }

    @Override
    public void onSuccess(Response result) {
        DebugLog.debugLog(provider.TAG, "updateSleeps() onSuccess() : " + result.getBody());

        try {
            // Invalid JSON throws JSONException into the catch below, which only logs it: nothing
            // is stored and no broadcast goes out.
            JSONObject obj = new JSONObject(result.getBody());
            SleepsData sleeps = new SleepsData(obj);
            preferences.setUserXid(this.provider.mContext, sleeps.getUserXid());
            // When the response holds no items, addSleepRecord runs in place of the loop, and this
            // path sends no refresh broadcast.
            if (sleeps.getSize() != 0) {
                // INVALID_ID marks that no item has been seen yet; an item whose value equals
                // INVALID_ID is treated the same way, and the next item's value replaces it.
                int minTimeCreated = UpItDatabaseHelper.INVALID_ID;
                int maxTimeCompleted = UpItDatabaseHelper.INVALID_ID;


                DebugLog.debugLog(this.provider.TAG, "sleeps.size() = " + sleeps.getSize());

                for (int i = 0; i < sleeps.getSize(); i++) {
                    ContentValues initialValues = new ContentValues();

                    initialValues.put("user_xid", sleeps.getUserXid());

                    initialValues.put("size", sleeps.getSize());

                    initialValues.put("xid", sleeps.getXid(i));
                    initialValues.put("title", sleeps.getTitle(i));
                    initialValues.put("type", sleeps.getType(i));
                    initialValues.put("subtype", sleeps.getSubtype(i));
                    initialValues.put("time_created", sleeps.getTimeCreated(i));
                    initialValues.put("time_updated", sleeps.getTimeUpdated(i));
                    initialValues.put("time_completed", sleeps.getTimeCompleted(i));

                    // The minimum covers only items 0..i, so each row records the earliest
                    // time_created seen so far, not the earliest in the whole response. With
                    // time_created values 300, 100 and 200, the rows get 300, 100 and 100.
                    if (minTimeCreated == UpItDatabaseHelper.INVALID_ID)
                        minTimeCreated = sleeps.getTimeCreated(i);
                    else if (minTimeCreated > sleeps.getTimeCreated(i))
                        minTimeCreated = sleeps.getTimeCreated(i);
                    initialValues.put("x_time_first_created", minTimeCreated);

                    // The same running approach keeps the maximum of time_completed: completions
                    // of 50, 90 and 70 give rows 50, 90 and 90.
                    if (maxTimeCompleted == UpItDatabaseHelper.INVALID_ID)
                        maxTimeCompleted = sleeps.getTimeCompleted(i);
                    else if (maxTimeCompleted < sleeps.getTimeCompleted(i))
                        maxTimeCompleted = sleeps.getTimeCompleted(i);
                    initialValues.put("x_time_last_completed", maxTimeCompleted);

                    int rowDate = sleeps.getDate(i);

                    // Integer.parseInt throws NumberFormatException, which is not caught here, if
                    // the requested date is not a plain decimal integer.
                    if (rowDate == 0)
                        rowDate = Integer.parseInt(date);

                    initialValues.put("date", rowDate);

                    initialValues.put("place_lat", sleeps.getPlaceLat(i));
                    initialValues.put("place_long", sleeps.getPlaceLon(i));
                    initialValues.put("place_acc", sleeps.getPlaceAcc(i));
                    initialValues.put("place_name", sleeps.getPlaceName(i));

                    String snapshot_image = sleeps.getSnapshotImage(i);
                    // A missing or empty image is stored as the marker <manual_sleep>; the image
                    // checks further down still read getSnapshotImage(i), not this variable.
                    if (snapshot_image == null || snapshot_image.isEmpty())
                        snapshot_image = "<manual_sleep>";

                    initialValues.put("snapshot_image", snapshot_image);

                    initialValues.put("details_alarm_fire", sleeps.getSmartAlarmFire(i));
                    initialValues.put("details_awake_time", sleeps.getAwakeTime(i));
                    initialValues.put("details_asleep_time", sleeps.getAsleepTime(i));
                    initialValues.put("details_awakenings", sleeps.getAwakenings(i));
                    // Time slept is duration minus awake; for example, a duration of 28800 with
                    // 1800 awake stores 27000.
                    initialValues.put("x_details_time_slept", sleeps.getDuration(i) - sleeps.getAwake(i));
                    initialValues.put("details_body", sleeps.getBody(i));
                    initialValues.put("details_mind", sleeps.getMind(i));
                    initialValues.put("details_rem", sleeps.getRem(i));
                    initialValues.put("details_light", sleeps.getLight(i));
                    initialValues.put("details_deep", sleeps.getDeep(i));
                    initialValues.put("details_awake", sleeps.getAwake(i));
                    initialValues.put("details_duration", sleeps.getDuration(i));
                    initialValues.put("details_quality", sleeps.getQuality(i));
                    initialValues.put("details_tz", sleeps.getTz(i));

                    // Existence is keyed on rowDate, the date the row is stored with. After an
                    // insert the image step runs whatever insertRow returns; after an update it
                    // runs only when at least one row changed.
                    if (UpItProContentProvider.database.queryCount("sleeps_table", new String[]{"xid"}, "date = ? AND xid = ? AND user_xid = ? "
                            , new String[]{String.valueOf(rowDate), sleeps.getXid(i), sleeps.getUserXid()}) == 0) {
                        // The row keeps the queried rowDate, so a later response for the same
                        // date, xid and user xid finds it and takes the update branch.
                        UpItProContentProvider.database.insertRow(UpItDatabaseHelper.SLEEPS_INDEX, initialValues);

                        if (sleeps.getSnapshotImage(i) != null && !sleeps.getSnapshotImage(i).isEmpty()) {
                            // loadSleepImage gets the image path together with the item's xid and
                            // its own time_created and time_completed, not the running minimum and
                            // maximum.
                            this.provider.loadSleepImage(sleeps.getSnapshotImage(i), sleeps.getXid(i),
                                    sleeps.getTimeCreated(i), sleeps.getTimeCompleted(i));
                        } else {
                            this.provider.setManualSleepImage(sleeps.getXid(i), sleeps.getTimeCreated(i),
                                    sleeps.getTimeCompleted(i));
                        }
                    } else {
                        if (UpItProContentProvider.database.updateRows(UpItDatabaseHelper.SLEEPS_INDEX, initialValues, "date = ? AND xid = ? AND user_xid = ? "
                                , new String[]{String.valueOf(rowDate), sleeps.getXid(i), sleeps.getUserXid()}) > 0) {
                            if (sleeps.getSnapshotImage(i) != null && !sleeps.getSnapshotImage(i).isEmpty()) {
                                this.provider.loadSleepImage(sleeps.getSnapshotImage(i), sleeps.getXid(i),
                                        sleeps.getTimeCreated(i), sleeps.getTimeCompleted(i));
                            } else {
                                this.provider.setManualSleepImage(sleeps.getXid(i), sleeps.getTimeCreated(i),
                                        sleeps.getTimeCompleted(i));
                            }
                        }
                    }
                }
                // One broadcast covers the whole batch and is sent after every item has been
                // handled, whether or not any insert or update succeeded.
                this.provider.sendRefreshBroadcast(UpItDatabaseHelper.SLEEPS_INDEX);
            } else
                this.provider.addSleepRecord(preferences.getUserXid(provider.mContext), date);

        } catch (JSONException e) {
            DebugLog.debugLog(this.provider.TAG, "updateSleeps() JSONException = " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onFailure(Response result) {
        // ...the request has failed.
        DebugLog.debugLog(provider.TAG, "OnRequestCompleteListener().onFailure() result = " + result.getBody());
        // The fallback record uses the user xid saved by an earlier successful response, as
        // preferences hold it now.
        this.provider.addSleepRecord(preferences.getUserXid(provider.mContext), date);

        provider.sendRefreshBroadcast(UpItDatabaseHelper.SLEEPS_INDEX);
    }
}
