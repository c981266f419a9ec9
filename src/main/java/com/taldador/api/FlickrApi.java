/*
 * Flickr's OAuth 1.0 endpoints as fixed constants: the authorization, request-token and
 * access-token URLs, with version "1.0" and POST as the verb. Each getter returns its constant
 * unchanged, so instances hold no state.
 */
package com.taldador.api;

import com.taldador.core.HttpMethod;

public class FlickrApi implements OAuth1Api {

    private static final String AUTHORIZATION_URL = "https://www.flickr.com/services/oauth/authorize";
    private static final String REQUEST_TOKEN_URL = "https://www.flickr.com/services/oauth/request_token";
    private static final String ACCESS_TOKEN_URL =  "https://www.flickr.com/services/oauth/access_token";
    /**
     * Returned by getVersion as the OAuth protocol version string, not a release number of this
     * library.
     */
    private static final String VERSION = "1.0";

    @Override
    public String getAuthorizationUrl() {
        return AUTHORIZATION_URL;
    }
    
    @Override
    public String getRequestTokenUrl() {
        return REQUEST_TOKEN_URL;
    }

    @Override
    public String getAccessTokenUrl() {
        return ACCESS_TOKEN_URL;
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public HttpMethod getVerb() {
        return HttpMethod.POST;
    }

}
