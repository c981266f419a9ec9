/*
 * Wraps an HttpRequest with an Authorization header, extra headers and params, and adapts its
 * callbacks to a ResponseCallback. Static factories build SignedRequest or BearerRequest objects
 * from tokens and services and call initialize with the URL and callback. Subclasses then call
 * executeGet or executePost with the authorization value. Both go through buildRequest, which
 * creates a fresh builder for the URL at high priority, stores the request so cancelRequest can
 * reach it, and attaches a RequestListener that clears it and forwards the outcome.
 */
package com.taldador.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.http.entity.mime.MultipartEntity;

import com.rest.http.client.HttpRequest;
import com.rest.http.client.RequestBuilder;
import com.rest.http.client.Response;

public class ApiRequest {
	protected static final String BEARER_PREFIX = "Bearer ";
	protected static final String POST_METHOD = "POST";
	protected static final String GET_METHOD = "GET";
	private static final String AUTHORIZATION_HEADER = "Authorization";
	protected String url;
	protected ResponseCallback callback;
	protected HttpRequest request;
	private Map<String, String> params;
	private MultipartEntity multipartEntity;
	private Map<String, String> headers;
	/**
	 * When true, buildRequest sends the auth value as the Authorization header;
	 * setAuthorize(false) sends the request without it.
	 */
	private boolean authorize = true;

	public static SignedRequest createRequest(String url,
			RequestToken accessToken, OAuthService service,
			ResponseCallback callback) {
		SignedRequest request = new SignedRequest(accessToken, service);
		request.initialize(url, callback);
		return request;
	}

	public static SignedRequest createBasicRequest(String url,
			String accessToken, String secret, OAuthService service,
			ResponseCallback callback) {
		SignedRequest request = new SignedRequest(new RequestToken(accessToken,
				secret), service);
		request.initialize(url, callback);
		return request;
	}

	public static BearerRequest createRequestWithService(String url,
			AccessToken token, OAuthService service, ResponseCallback callback) {
		BearerRequest request = new BearerRequest(token, service);
		request.initialize(url, callback);
		return request;
	}

	public static BearerRequest createRequestFor(String url, AccessToken token,
			ResponseCallback callback) {
		BearerRequest request = new BearerRequest(token);
		request.initialize(url, callback);
		return request;
	}

	public static BearerRequest createRequestForUrl(String url,
			String accessToken, ResponseCallback callback) {
		BearerRequest request = new BearerRequest(new AccessToken(accessToken));
		request.initialize(url, callback);
		return request;
	}

	public static BearerRequest createBasicRequestWithService(String url,
			String accessToken, String refreshToken, OAuthService service,
			ResponseCallback callback) {
		BearerRequest request = new BearerRequest(new AccessToken(accessToken,
				refreshToken), service);
		request.initialize(url, callback);
		return request;
	}

	private HttpRequest buildRequest(String method, String auth) {
		// Each call creates a new RequestBuilder, so no engine is shared between calls.
		HttpRequest request = RequestBuilder.create(url).build();
		request.setPriority(HttpRequest.PRIORITY_HIGH);
		Properties properties = new Properties();
		if (authorize) {
			properties.setProperty(AUTHORIZATION_HEADER, auth);
		}
		// Headers from setHeaders are copied after the Authorization entry, so an entry with that
		// exact key replaces it.
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				properties.setProperty(entry.getKey(), entry.getValue());
			}
		}
		request.setHeaders(properties);
		// Params go into the query only for GET; for POST, executePost sends them as a form body
		// instead.
		if(method.equals(GET_METHOD)){
			if(getParams()!=null){
				request.setQueryParams(getParams());
			}
		}
		// The listener is set before execute, while the request is not yet executed, so
		// setCallback delivers nothing immediately.
		request.setCallback(new RequestListener(this, method));
		this.request = request;
		return request;
	}

	private String extractMatch(String line) {
		return UrlUtils.extractGroup(line, OAuthService.TOKEN_PATTERN);
	}

	public void setMultipartEntity(MultipartEntity multipartEntity) {
		this.multipartEntity = multipartEntity;
	}

	protected void executeGet(String auth) {
		buildRequest(GET_METHOD, auth).setGetMethod().execute();
	}

	/**
	 * A multipart entity takes precedence over params. getEncodedParams always returns a map, so without a
	 * multipart entity a form body is sent, and it is empty when there are no params.
	 */
	protected void executePost(String auth) {
		HttpRequest request = buildRequest(POST_METHOD, auth);
		if (getMultipartEntity() != null) {
			request.setMultipartEntity(getMultipartEntity()).execute();
		} else if (getEncodedParams() != null) {
			request.setFormParams(getEncodedParams()).execute();
		} else {
			request.setPostMethod().execute();
		}
	}

	protected void initialize(String url, ResponseCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	/**
	 * Overridable hook. The default ignores method and forwards the response to onFailure.
	 */
	public void handleFailure(String method, Response response) {
		callback.onFailure(response);
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setAuthorize(boolean authorize) {
		this.authorize = authorize;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	/**
	 * Encodes each value with UrlUtils.urlEncode while keys stay as given, so the value a b
	 * becomes a%20b. Null or empty params give an empty map, never null.
	 */
	public Map<String, String> getEncodedParams() {
		Map<String, String> encodedParams = new HashMap<String, String>();
		if (getParams() != null && !getParams().isEmpty()) {
			for (Map.Entry<String, String> entry : getParams().entrySet()) {
				encodedParams.put(entry.getKey(),
						UrlUtils.urlEncode(entry.getValue()));
			}
			return encodedParams;
		} else {
			return encodedParams;
		}
	}

	public Map<String, String> getParams() {
		return params;
	}

	
	public MultipartEntity getMultipartEntity() {
		return multipartEntity;
	}

	public boolean isAuthorize() {
		return authorize;
	}
	
	/**
	 * Returns false when no request is pending; the listener clears the field once a response
	 * arrives, so a finished request cannot be cancelled here.
	 */
	public boolean cancelRequest(){
		if(request != null){
			request.cancel();
			return true;
		}
		return false;
	}

}
