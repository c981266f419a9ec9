package com.dallerex.upitsw2;

import com.taldador.core.AccessTokenListener;
import com.taldador.core.AccessToken;
import com.rest.http.client.Response;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;

class OAuthTokenListener implements AccessTokenListener {

    final UpItProContentProvider provider;

    OAuthTokenListener(UpItProContentProvider provider) {
        this.provider = provider;
    }

    /**
     * Stores whatever getToken() and getRefreshToken() return as the access and refresh token.
     * Unlike the request listeners, this leaves UpItProContentProvider.mToken unchanged.
     */
    @Override
    public void onAccessToken(AccessToken token) {
        // Store the received access and refresh tokens
        UpItPreferences upitPreferences = new UpItPreferences(provider.mContext);
        upitPreferences.setAccessToken(provider.mContext, token.getToken());
        upitPreferences.setRefreshToken(provider.mContext, token.getRefreshToken());
        DebugLog.debugLog(provider.TAG, "onOAuthAccessTokenReceived() is called");
    }

    /**
     * Only logs, so previously stored tokens stay as they were.
     */
    @Override
    public void onFailure(Response t) {
        DebugLog.debugLog(provider.TAG, "onAccessTokenRequestFailed()");
    }
}
