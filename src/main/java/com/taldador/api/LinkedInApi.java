/*
 * LinkedIn's OAuth 2 endpoints; the authorization page and the access-token URL sit on different
 * hosts, and each getter returns its constant unchanged.
 */
package com.taldador.api;

public class LinkedInApi implements OAuth2Api {

    private static final String AUTHORIZATION_URL = "https://www.linkedin.com/uas/oauth2/authorization";
    private static final String ACCESS_TOKEN_URL = "https://api.linkedin.com/uas/oauth2/accessToken";

    @Override
    public String getAuthorizationUrl() {
        return AUTHORIZATION_URL;
    }

    @Override
    public String getAccessTokenUrl() {
        return ACCESS_TOKEN_URL;
    }

}
