/*
 * Handles the user profile response. On success the JSON becomes a UserProfile, and the xid and
 * names go to preferences. The profile fields are upserted into the user table by xid, the image
 * URL is passed to getUserImage, and a refresh broadcast for the user index follows. On failure a
 * default user record is created for the xid saved in preferences, and the same broadcast is sent.
 * Refreshed tokens are saved and handed to the provider.
 */
package com.dallerex.upitsw2;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import com.taldador.core.AccessToken;
import com.taldador.core.ResponseCallback;
import com.rest.http.client.Response;
import com.dallerex.upitsw2.health.UserProfile;
import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;

class UserSyncListener implements ResponseCallback {

    private final UpItPreferences preferences;
    final UpItProContentProvider provider;

    UserSyncListener(UpItProContentProvider provider, UpItPreferences preferences) {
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
        // The token pair is written to preferences before the provider receives the token object.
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
            // Invalid JSON throws here and skips every write, the image request and the broadcast.
            json = new JSONObject(response.getBody());

            UserProfile user = new UserProfile(json);
                    // The xid is saved before getUserImage below is called, so anything that reads
                    // the stored xid afterwards sees this user.
                    preferences.setUserXid(provider.mContext, user.getUserXid());
                    preferences.setFirstName(provider.mContext, user.getFirstName());
                    preferences.setLastName(provider.mContext, user.getLastName());

                    ContentValues values = new ContentValues();

                    values.put("xid", user.getUserXid());
                    values.put("first", user.getFirstName());
                    values.put("last", user.getLastName());
                    values.put("height", user.getHeight());
                    values.put("weight", user.getWeight());
                    values.put("image_url", user.getImageUrl());

                    // Upsert by xid: if no row in user_table matches, a new row is inserted;
                    // otherwise the matching rows are overwritten with the new profile.
                    if (UpItProContentProvider.database.queryCount("user_table", new String[] {"xid"},
                            "xid = ?", new String[] {user.getUserXid()}) == 0)
                        UpItProContentProvider.database.insertRow(UpItDatabaseHelper.USER_INDEX, values);
                    else
                        UpItProContentProvider.database.updateRows(UpItDatabaseHelper.USER_INDEX, values,
                                "xid = ?", new String[] {user.getUserXid()});

                    // The URL passed here is the same image_url just stored in the row.
                    provider.getUserImage(user.getImageUrl());
                    provider.sendRefreshBroadcast(UpItDatabaseHelper.USER_INDEX);

        } catch (
                JSONException e
                )
        {
            DebugLog.debugLog(provider.TAG, "updateUser() JSONException = " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onFailure(Response failureResponse) {
        // The failure body is only logged; the default record below uses the xid from an earlier
        // successful sync.
        DebugLog.debugLog(provider.TAG, "OnRequestCompleteListener().onFailure() result = " + failureResponse.getBody());

        // create defaults records for user info column

        provider.addUserRecord(preferences.getUserXid(provider.mContext));

        // Sent on failure too, so views refresh against the default record.
        provider.sendRefreshBroadcast(UpItDatabaseHelper.USER_INDEX);

    }
}
