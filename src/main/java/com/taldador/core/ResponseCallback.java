/*
 * Receives the final response, success or failure, and refreshed access tokens.
 */
package com.taldador.core;

import com.rest.http.client.Response;

public interface ResponseCallback {
   public void onTokenRefreshed(AccessToken accessToken) ;
   public void onSuccess(Response response);
   public void onFailure(Response response);
}
