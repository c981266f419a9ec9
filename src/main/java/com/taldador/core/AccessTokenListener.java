package com.taldador.core;

import com.http.client.core.HttpResponse;

/**
 * Receives either a new AccessToken or the response of a failed token call.
 */
public interface AccessTokenListener {
    
    void onAccessToken(AccessToken accessToken);
    void onFailure(HttpResponse response);

}
