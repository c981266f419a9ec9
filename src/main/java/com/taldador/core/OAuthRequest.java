package com.taldador.core;

import com.taldador.api.OAuth1Api;
import com.taldador.api.OAuth2Api;

/**
 * Builds the OAuthService for an API: OAuth 2 services report tokens to an AccessTokenListener,
 * OAuth 1 services report each step to an OAuthListener.
 */
public class OAuthRequest {

    private OAuthRequest() {}

    public static OAuthService create(OAuth2Api api, String clientId, String clientSecret,
            AccessTokenListener tokenListener) {
        return new OAuthService(api, clientId, clientSecret, tokenListener);
    }

    public static OAuthService create(OAuth1Api api, String consumerKey, String consumerSecret,
            OAuthListener listener) {
        return new OAuthService(api, consumerKey, consumerSecret, listener);
    }

}
