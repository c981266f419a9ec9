/*
 * Turns an OAuth 2 token reply into an AccessToken for the service's tokenListener. The body is
 * matched against the access-token pattern, then against the alternative pattern when the first
 * finds nothing, and separately against the refresh-token pattern; a failed call hands its
 * Response to tokenListener.onFailure.
 */
package com.taldador.core;

import com.rest.http.client.HttpRequest;
import com.rest.http.client.Response;
import com.rest.http.client.RequestCallback;

class OAuth2TokenCallback implements RequestCallback {

    final OAuthService service;

    OAuth2TokenCallback(OAuthService service) {
        this.service = service;
    }

    @Override
    public void onStart(HttpRequest request) {

    }

    @Override
    public void onSuccess(HttpRequest request, Response response) {
        String token = UrlUtils.extractGroup(response.getBody(), OAuthService.ACCESS_TOKEN_PATTERN);
        // Fall back to the alternative access token format
        if (token == null) {
            token = UrlUtils.extractGroup(response.getBody(), OAuthService.ACCESS_TOKEN_ALT_PATTERN);
        }
        // The matched refresh token becomes the AccessToken's refreshToken, which BearerRequest later
        // uses to refresh.
        String refreshToken = UrlUtils.extractGroup(response.getBody(), OAuthService.REFRESH_TOKEN_PATTERN);
        // Either value may be null when its pattern found nothing; a null refreshToken keeps
        // BearerRequest from attempting a refresh.
        service.tokenListener.onAccessToken(new AccessToken(token, refreshToken));
    }

    @Override
    public void onCancel(HttpRequest request) {

    }

    @Override
    public void onFailure(HttpRequest request, Response response) {
        service.tokenListener.onFailure(response);
    }

    @Override
    public void onFinish(HttpRequest request) {

    }
}
