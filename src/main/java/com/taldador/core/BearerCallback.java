/*
 * Resumes a BearerRequest after a token refresh: the new token is reported to the request's
 * callback, installed, and the original call repeated; a failed refresh passes its Response to the
 * request's callback.
 */
package com.taldador.core;

import com.rest.http.client.Response;

class BearerCallback implements AccessTokenListener {
    
    final BearerRequest request;
    private final String method;
    
    BearerCallback(final BearerRequest request, final String method){
        this.request = request;
        this.method = method;
    }

    @Override
    public void onAccessToken(AccessToken accessToken) {
        request.callback.onTokenRefreshed(accessToken);
        // Installed before retrying so the repeated call builds its bearer header from the new
        // token.
        request.setAccessToken(accessToken);
        // Any method other than ApiRequest.POST_METHOD is repeated as a GET.
        if(method.equals(ApiRequest.POST_METHOD)){
            request.postAuthorized();
        }
        else{
            request.getAuthorized();
        }
    }
    

    @Override
    public void onFailure(Response response) {
        request.callback.onFailure(response);
    }
}
