/*
 * Handles the reply to an OAuth 1.0 access-token call for an OAuthService: on success the
 * service's extractToken and extractSecret pull both values from the body into a RequestToken,
 * which is stored before listener.onAuthorized fires; on failure the Response goes to
 * listener.onFailure. Start, cancel and finish do nothing.
 */
package com.taldador.core;

import com.rest.http.client.HttpRequest;
import com.rest.http.client.Response;
import com.rest.http.client.RequestCallback;

class AccessTokenCallback implements RequestCallback {

    final OAuthService service;

    AccessTokenCallback(OAuthService service) {
        this.service = service;
    }

    @Override
    public void onStart(HttpRequest request) {
        
    }



    @Override
    public void onSuccess(HttpRequest request, Response response) {
        RequestToken accessToken = new RequestToken();
        String responseString = response.getBody();
        accessToken.setToken(service.extractToken(responseString));
        accessToken.setSecret(service.extractSecret(responseString));
        // Stored first so that code reacting to onAuthorized already sees the new token on the
        // service.
        service.setAccessToken(accessToken);
        service.listener.onAuthorized();
    }

    @Override
    public void onCancel(HttpRequest request) {

    }

    @Override
    public void onFailure(HttpRequest request, Response response) {
        service.listener.onFailure(response);
    }

    @Override
    public void onFinish(HttpRequest request) {

    }
}
