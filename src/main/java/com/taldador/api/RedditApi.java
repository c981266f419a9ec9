/*
 * Reddit's OAuth 2 authorization and access-token URLs, each returned unchanged by its getter;
 * instances hold no other state.
 */
package com.taldador.api;

public class RedditApi implements OAuth2Api {
    
    private static final String AUTHORIZATION_URL = "https://ssl.reddit.com/api/v1/authorize";
    private static final String ACCESS_TOKEN_URL = "https://ssl.reddit.com/api/v1/access_token";
    
    @Override
    public String getAuthorizationUrl() {
        return AUTHORIZATION_URL;
    }

    @Override
    public String getAccessTokenUrl() {
        return ACCESS_TOKEN_URL;
    }
    
}
