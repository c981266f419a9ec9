/*
 * Contract for OAuth 1.0 providers: three endpoint URLs, a version string and an HTTP verb.
 */
package com.taldador.api;

import com.taldador.core.HttpMethod;

public interface OAuth1Api {

    public String getAuthorizationUrl();
    public String getRequestTokenUrl();
    public String getAccessTokenUrl();
    public String getVersion();
    HttpMethod getVerb();
}
