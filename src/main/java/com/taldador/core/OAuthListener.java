package com.taldador.core;

import com.http.client.core.HttpResponse;

/**
 * onError reports a failed request-token call; onFailure reports a failed access-token call.
 */
public interface OAuthListener {

    void onAuthorized();
    void onTokenReceived(RequestToken requestToken);
    void onFailure(HttpResponse response);
    void onError(HttpResponse response);
}
