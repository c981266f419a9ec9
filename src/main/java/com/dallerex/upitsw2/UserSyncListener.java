package com.dallerex.upitsw2;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import com.taldador.core.n;
import com.taldador.core.q;
import com.b.a.a.g;
import com.dallerex.upitsw2.health.UserProfile;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;

/**
 * Stores the user profile in preferences and keeps one row per user xid.
 */
class UserSyncListener implements q {

    private final UpItPreferences preferences;
    final UpItProContentProvider provider;

    UserSyncListener(UpItProContentProvider provider, UpItPreferences preferences) {
        this.provider = provider;
        this.preferences = preferences;
    }

    /**
     * Both values from the token are saved to preferences, and provider.oauthToken is replaced
     * with the same token object.
     */
    @Override
    public void a(n token) {
        //saving token to prefs
        UpItPreferences upItPrefs = new UpItPreferences(provider.context);
        upItPrefs.setAccessToken(provider.context, token.a());
        upItPrefs.setRefreshToken(provider.context, token.b());

        DebugLog.debugLog(provider.TAG, "OnRequestCompleteListener().onNewAccessTokenReceived()");
        provider.oauthToken = token;
    }

    @Override
    public void a(g response)
    {
        DebugLog.debugLog("into","final on success: " + response.b());
        try {
            JSONObject json;
            json = new JSONObject(response.b());

            // Preferences are written before the row. As a result, the xid that UserImageTask
            // later reads from preferences matches this profile's row.
            UserProfile user = new UserProfile(json);
                    preferences.setUserXid(provider.context, user.getUserXid());
                    preferences.setFirstName(provider.context, user.getFirstName());
                    preferences.setLastName(provider.context, user.getLastName());

                    ContentValues values = new ContentValues();

                    values.put("xid", user.getUserXid());
                    values.put("first", user.getFirstName());
                    values.put("last", user.getLastName());
                    values.put("height", user.getHeight());
                    values.put("weight", user.getWeight());
                    values.put("image_url", user.getImageUrl());

                    // Upsert keyed on xid. These values carry no image_png column; within these
                    // files, only UserImageTask writes that column.
                    if (UpItProContentProvider.database.count("user_table", new String[] {"xid"},
                            "xid = ?", new String[] {user.getUserXid()}) == 0)
                        UpItProContentProvider.database.insert(100, values);
                    else
                        UpItProContentProvider.database.update(100, values,
                                "xid = ?", new String[] {user.getUserXid()});

                    provider.onChange(100);

        } catch (
                JSONException e
                )
        {
            DebugLog.debugLog(provider.TAG, "updateUser() JSONException = " + e.getLocalizedMessage());
        }
    }

    /**
     * On failure, a default record is added under the xid last saved in preferences, and change
     * 100 is still signalled.
     */
    @Override
    public void b(g failureResponse) {
        DebugLog.debugLog(provider.TAG, "OnRequestCompleteListener().onFailure() result = " + failureResponse.b());

        // create defaults records for user info column

        provider.addMealRecord(preferences.getUserXid(provider.context));

        provider.onChange(100);

    }
}
