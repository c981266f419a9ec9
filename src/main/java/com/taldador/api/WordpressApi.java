/*
 * WordPress.com's OAuth 2 authorization and token URLs, each returned unchanged by its getter;
 * instances hold no other state.
 */
package com.taldador.api;

public class WordpressApi implements OAuth2Api{
    
    private static final String AUTHORIZATION_URL = "https://public-api.wordpress.com/oauth2/authorize";
    private static final String ACCESS_TOKEN_URL = "https://public-api.wordpress.com/oauth2/token";
    
    @Override
    public String getAuthorizationUrl() {
        return AUTHORIZATION_URL;
    }

    @Override
    public String getAccessTokenUrl() {
        return ACCESS_TOKEN_URL;
    }
    
}
