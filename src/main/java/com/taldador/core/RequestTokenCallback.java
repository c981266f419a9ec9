package com.taldador.core;

import com.http.client.core.HttpRequest;
import com.http.client.core.HttpResponse;
import com.http.client.core.RequestListener;

/**
 * Handles the request-token reply by parsing token and secret from the body and handing them to
 * the service listener. Failures go to onError, not onFailure.
 */
class RequestTokenCallback implements RequestListener {

    final OAuth1Service service;

    RequestTokenCallback(OAuth1Service service) {
        this.service = service;
    }

    @Override
    public void onStart(HttpRequest request) {

    }

    @Override
    public void onSuccess(HttpRequest request, HttpResponse response) {
        
        String response_url = response.getBody();
        String token = service.extractToken(response_url);
        String secret = service.extractSecret(response_url);
        RequestToken requestToken = new RequestToken(token, secret);
        service.listener.onTokenReceived(requestToken);
    }

    @Override
    public void onCancel(HttpRequest request) {
        
    }

    @Override
    public void onFailure(HttpRequest request, HttpResponse response) {
        service.listener.onError(response);
    }

    @Override
    public void onFinish(HttpRequest request) {
        
    }
}
