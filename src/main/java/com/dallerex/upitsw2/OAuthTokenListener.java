package com.dallerex.upitsw2;

import com.taldador.core.m;
import com.taldador.core.n;
import com.b.a.a.g;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;

class OAuthTokenListener implements m {

    final UpItProContentProvider provider;

    OAuthTokenListener(UpItProContentProvider provider) {
        this.provider = provider;
    }

    /**
     * Stores whatever a() and b() return as the access and refresh token. Unlike the request
     * listeners, this leaves UpItProContentProvider.oauthToken unchanged.
     */
    @Override
    public void a(n token) {
        // Store the received access and refresh tokens
        UpItPreferences upitPreferences = new UpItPreferences(provider.context);
        upitPreferences.setAccessToken(provider.context, token.a());
        upitPreferences.setRefreshToken(provider.context, token.b());
        DebugLog.debugLog(provider.TAG, "onOAuthAccessTokenReceived() is called");
    }

    /**
     * Only logs, so previously stored tokens stay as they were.
     */
    @Override
    public void a(g t) {
        DebugLog.debugLog(provider.TAG, "onAccessTokenRequestFailed()");
    }
}
