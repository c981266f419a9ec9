/*
 * Google's OAuth 2 authorization and token URLs as fixed constants; each getter returns its
 * constant unchanged, so instances hold no state and can be shared.
 */
package com.taldador.api;

public class GoogleApi implements OAuth2Api {

    private static final String AUTHORIZATION_URL = "https://accounts.google.com/o/oauth2/auth";
    private static final String ACCESS_TOKEN_URL = "https://accounts.google.com/o/oauth2/token";
    private static final String TOKEN_URL_ALIAS = "https://accounts.google.com/o/oauth2/token";

    @Override
    public String getAuthorizationUrl() {
        return AUTHORIZATION_URL;
    }

    @Override
    public String getAccessTokenUrl() {
        return ACCESS_TOKEN_URL;
    }


}
