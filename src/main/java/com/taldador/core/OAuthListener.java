/*
 * Events of the OAuth 1.0 flow; request-token failures arrive at onError, access-token failures at
 * onFailure.
 */
package com.taldador.core;

import com.rest.http.client.Response;

public interface OAuthListener {

    void onAuthorized();
    void onTokenReceived(RequestToken requestToken);
    void onFailure(Response response);
    void onError(Response response);
}
