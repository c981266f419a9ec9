/*
 * Twitter's OAuth 1.0 endpoints as fixed constants: the authorization, request-token and
 * access-token URLs, with version "1.0" and POST as the verb. Each getter returns its constant
 * unchanged.
 */
package com.taldador.api;

import com.taldador.core.HttpMethod;

public class TwitterApi implements OAuth1Api {

    /**
     * Unlike the other three constants this one is public, so code can read the authorization URL
     * without an instance.
     */
    public static final String AUTHORIZATION_URL = "https://api.twitter.com/oauth/authorize";
    private static final String REQUEST_TOKEN_URL = "https://api.twitter.com/oauth/request_token";
    private static final String ACCESS_TOKEN_URL = "https://api.twitter.com/oauth/access_token";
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
