package com.taldador.core;

import com.http.client.core.HttpRequest;
import com.http.client.core.HttpResponse;
import com.http.client.core.RequestListener;

/**
 * Handles the access-token reply by parsing token and secret and storing them on the service.
 * Failures go to onFailure, unlike the request-token step.
 */
class AccessTokenCallback implements RequestListener {

    final OAuth1Service service;

    AccessTokenCallback(OAuth1Service service) {
        this.service = service;
    }

    @Override
    public void onStart(HttpRequest request) {
        
    }



    @Override
    public void onSuccess(HttpRequest request, HttpResponse response) {
        RequestToken requestToken = new RequestToken();
        String responseString = response.getBody();
        requestToken.setToken(service.extractToken(responseString));
        requestToken.setSecret(service.extractSecret(responseString));
        // Stored before notifying, so onAuthorized handlers can already use the new token.
        service.setAccessToken(requestToken);
        service.listener.onAuthorized();
    }

    @Override
    public void onCancel(HttpRequest request) {

    }

    @Override
    public void onFailure(HttpRequest request, HttpResponse response) {
        service.listener.onFailure(response);
    }

    @Override
    public void onFinish(HttpRequest request) {

    }
}
