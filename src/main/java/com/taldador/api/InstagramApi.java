/*
 * Instagram's OAuth 2 authorization and access-token URLs as constants, each returned unchanged by
 * its getter.
 */
package com.taldador.api;

public class InstagramApi implements OAuth2Api {

    /**
     * Both constants are public, so other code can read them without an instance.
     */
    public static final String AUTHORIZATION_URL = "https://api.instagram.com/oauth/authorize";
    public static final String ACCESS_TOKEN_URL = "https://api.instagram.com/oauth/access_token";

    @Override
    public String getAuthorizationUrl() {
        return AUTHORIZATION_URL;
    }

    @Override
    public String getAccessTokenUrl() {
        return ACCESS_TOKEN_URL;
    }

}
