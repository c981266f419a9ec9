/*
 * Handles the reply to an OAuth 1.0 request-token call: the service's extractToken and
 * extractSecret pull both values from the body into a new RequestToken, which goes to
 * listener.onTokenReceived. A failed call goes to listener.onError rather than onFailure, so
 * listeners can tell this step's failures from the access-token step's.
 */
package com.taldador.core;

import com.rest.http.client.HttpRequest;
import com.rest.http.client.Response;
import com.rest.http.client.RequestCallback;

class RequestTokenCallback implements RequestCallback {

    final OAuthService service;

    RequestTokenCallback(OAuthService service) {
        this.service = service;
    }

    @Override
    public void onStart(HttpRequest request) {

    }

    @Override
    public void onSuccess(HttpRequest request, Response response) {
        
        String responseString = response.getBody();
        String token = service.extractToken(responseString);
        String secret = service.extractSecret(responseString);
        RequestToken requestToken = new RequestToken(token, secret);
        service.listener.onTokenReceived(requestToken);
    }

    @Override
    public void onCancel(HttpRequest request) {
        
    }

    @Override
    public void onFailure(HttpRequest request, Response response) {
        service.listener.onError(response);
    }

    @Override
    public void onFinish(HttpRequest request) {
        
    }
}
