package com.taldador.core;

import com.http.client.core.HttpResponse;

/**
 * Callback shape for a token outcome: the new AccessToken, or the failing HttpResponse.
 */
public interface TokenResponseListener {

	 void onAccessToken(AccessToken accessToken);
	 void onFailure(HttpResponse request);
}
