package com.taldador.core;

import com.rest.http.client.Response;

public class BearerRequest extends ApiRequest {
    
    /**
     * Set once and never reset, so each request object tries at most one refresh, even if the
     * retried call fails again.
     */
    private boolean tokenRequested = false;
    private AccessToken accessToken;
    private OAuthService tokenService;
    
    public BearerRequest(AccessToken accessToken){
        this.accessToken = accessToken;
    }
    
    public BearerRequest(AccessToken accessToken, OAuthService tokenService) {
        this.accessToken = accessToken;
        this.tokenService = tokenService;
    }

    void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
    
    private String buildBearerHeader(){
        return BEARER_PREFIX + accessToken.getToken();
    }
    
    public void postAuthorized() {
            executePost(buildBearerHeader());
    }
    
    public void getAuthorized(){
            executeGet(buildBearerHeader());
    }
    
    @Override
    public void handleFailure(String method, Response response) {
        // Try a single token refresh before reporting the failure
        if(!tokenRequested && accessToken.getRefreshToken() != null && tokenService != null){
            tokenRequested = true;
            // The access token's refreshToken is sent for a new token. BearerCallback then repeats
            // the same method once a new token arrives.
            tokenService.refreshAccessToken(accessToken.getRefreshToken(), new BearerCallback(this,method));
        }
        else{
            callback.onFailure(response);
        }

    }
}
