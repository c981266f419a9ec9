package com.taldador.core;

import com.rest.http.client.Response;

/**
 * Callback shape for a token outcome: the new AccessToken, or the failing Response.
 */
public interface TokenResponseListener {

	 void onAccessToken(AccessToken accessToken);
	 void onFailure(Response response);
}
