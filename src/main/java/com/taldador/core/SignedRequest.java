/*
 * ApiRequest signed with OAuth 1.0: post and get each ask the service for an Authorization header
 * built from the token, the request url, the method and the encoded parameters, then send the
 * request with it.
 */
package com.taldador.core;

public class SignedRequest  extends ApiRequest {
    
    private RequestToken token;
    private OAuthService service;
    
    public SignedRequest(RequestToken token, OAuthService service){
        this.token = token;
        this.service = service;
    }
    
    private String buildAuthorizationHeader(String method) {
        // Built at send time, so the url and parameters must already be set before post or get is
        // called.
        return service.buildAuthorizationHeader(token, url, method, getEncodedParams());
    }
    
    public void post() {
        executePost(buildAuthorizationHeader(POST_METHOD));
    }
    
    public void get() {
        executeGet(buildAuthorizationHeader(GET_METHOD));
    }
}
