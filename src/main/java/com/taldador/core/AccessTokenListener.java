/*
 * Receives a token call's outcome: a new AccessToken or the failing Response.
 */
package com.taldador.core;

import com.rest.http.client.Response;

public interface AccessTokenListener {
    
    void onAccessToken(AccessToken accessToken);
    void onFailure(Response response);

}
