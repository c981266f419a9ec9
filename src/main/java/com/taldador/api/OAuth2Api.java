/*
 * Contract for OAuth 2 providers: just the authorization and access-token URLs.
 */
package com.taldador.api;

public interface OAuth2Api {
    
    public String getAuthorizationUrl();
    public String getAccessTokenUrl();

}
