/*
 * Handles the reply to a refresh-token call, reporting to the AccessTokenListener passed in rather
 * than to a listener on the service, so each refresh answers its own caller. On success the access
 * and refresh tokens are matched from the body into a new AccessToken; on failure the Response is
 * passed on.
 */
package com.taldador.core;

import com.rest.http.client.HttpRequest;
import com.rest.http.client.Response;
import com.rest.http.client.RequestCallback;

class RefreshTokenCallback implements RequestCallback {

    final OAuthService service;
    private final AccessTokenListener listener;

    RefreshTokenCallback(OAuthService service, AccessTokenListener listener) {
        this.service = service;
        this.listener = listener;
    }

    
    @Override
    public void onStart(HttpRequest request) {

    }

    @Override
    public void onSuccess(HttpRequest request, Response response) {
        // Only the main access-token pattern is tried here; the alternative pattern used by
        // OAuth2TokenCallback is not.
        String token = UrlUtils.extractGroup(response.getBody(), OAuthService.ACCESS_TOKEN_PATTERN);
        String refreshToken = UrlUtils.extractGroup(response.getBody(), OAuthService.REFRESH_TOKEN_PATTERN);
        listener.onAccessToken(new AccessToken(token, refreshToken));
        
    }

    @Override
    public void onCancel(HttpRequest request) {

    }

    @Override
    public void onFailure(HttpRequest request, Response response) {
        listener.onFailure(response);
        
    }

    @Override
    public void onFinish(HttpRequest request) {

    }
}
