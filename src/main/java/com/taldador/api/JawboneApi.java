package com.taldador.api;

/**
 * Stateless OAuth2Api holding only two fixed endpoint URLs; instances can be shared.
 */
public class JawboneApi implements OAuth2Api {
    
    private static final String AUTHORIZATION_URL = "https://jawbone.com/auth/oauth2/auth";
    private static final String ACCESS_TOKEN_URL = "https://jawbone.com/auth/oauth2/token";

    @Override
    public String getAuthorizationUrl(){
        return AUTHORIZATION_URL;
    }

    @Override
    public String getAccessTokenUrl() {
        return ACCESS_TOKEN_URL;
    }
    
}
