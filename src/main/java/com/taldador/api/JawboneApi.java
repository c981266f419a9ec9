package com.taldador.api;

/**
 * OAuth2Api whose two endpoints hang off the base URL it is given; instances can be shared.
 */
public class JawboneApi implements OAuth2Api {
    
    private static final String AUTHORIZATION_PATH = "/auth/oauth2/auth";
    private static final String ACCESS_TOKEN_PATH = "/auth/oauth2/token";

    private final String baseUrl;

    public JawboneApi(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String getAuthorizationUrl(){
        return baseUrl + AUTHORIZATION_PATH;
    }

    @Override
    public String getAccessTokenUrl() {
        return baseUrl + ACCESS_TOKEN_PATH;
    }
    
}
