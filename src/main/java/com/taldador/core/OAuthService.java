/*
 * Runs the OAuth 2 authorization-code and refresh flows and the three-step OAuth 1 flow, and signs
 * OAuth 1 requests. Each constructor sets one API and leaves the other null, so only the methods
 * of that flow work. OAuth 2 token calls post form parameters to the API's token URL. OAuth 1
 * calls put an HMAC-SHA1 signed Authorization header on a GET or POST. Replies go to callbacks
 * that read the body with the patterns here and report to the listeners. callback, scope and
 * duration must be set before the URLs and requests that use them are built.
 */
package com.taldador.core;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

import com.rest.http.client.HttpRequest;
import com.rest.http.client.RequestBuilder;
import com.taldador.api.OAuth1Api;
import com.taldador.api.OAuth2Api;
import com.taldador.exceptions.OAuthException;

/**
 * One service for both flows, built by OAuthRequest.create. OAuth 2 results go to tokenListener
 * (refreshes to the listener given with each call); OAuth 1 steps go to listener.
 */
public class OAuthService {

    /** "access_token":"..." in a JSON token reply. */
    static final Pattern ACCESS_TOKEN_PATTERN = Pattern.compile("\"access_token\"\\s*:\\s*\"([^\"]+)\"");
    /** access_token=... in a form-encoded token reply. */
    static final Pattern ACCESS_TOKEN_ALT_PATTERN = Pattern.compile("access_token=([^&]+)");
    /**
     * Takes a JSON refresh_token value, for example {"refresh_token": "r1"} gives r1.
     */
    static final Pattern REFRESH_TOKEN_PATTERN = Pattern.compile("\"refresh_token\"\\s*:\\s*\"([^\"]+)\"");
    /** oauth_token=... in an OAuth 1 token reply. */
    static final Pattern TOKEN_PATTERN = Pattern.compile("oauth_token=([^&]+)");
    /**
     * Unlike TOKEN_PATTERN it allows an empty value, so "oauth_token_secret=&x=1" gives an empty
     * secret.
     */
    private static final Pattern SECRET_PATTERN = Pattern.compile("oauth_token_secret=([^&]*)");
    /**
     * Takes the code that follows ? or &, up to the next & or #; for example
     * "cb?state=s&code=abc#x" gives abc.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("[?&]code=([^&#]+)");
    private static final String HMAC_SHA1 = "HmacSHA1";

    private final OAuth2Api oauth2Api;
    private final OAuth1Api oauth1Api;
    private final String apiKey;
    private final String apiSecret;
    /**
     * Package-visible so the reply callbacks in this package can report through it.
     */
    final AccessTokenListener tokenListener;
    final OAuthListener listener;
    private String callback;
    private String scope;
    private String duration;
    /**
     * The OAuth 1 access token, null until a reply callback calls setAccessToken.
     */
    private RequestToken accessToken;

    OAuthService(OAuth2Api api, String apiKey, String apiSecret, AccessTokenListener tokenListener) {
        this.oauth2Api = api;
        this.oauth1Api = null;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.tokenListener = tokenListener;
        this.listener = null;
    }

    OAuthService(OAuth1Api api, String apiKey, String apiSecret, OAuthListener listener) {
        this.oauth2Api = null;
        this.oauth1Api = api;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.tokenListener = null;
        this.listener = listener;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The OAuth 2 authorization page: client id, response type code, redirect, scope and
     * duration, each left out when empty.
     */
    public String getAuthUrl() {
        // The base comes from oauth2Api, so this needs a service built for OAuth 2.
        StringBuilder url = new StringBuilder(oauth2Api.getAuthorizationUrl());
        UrlUtils.appendQueryParam(url, "client_id", UrlUtils.urlEncode(apiKey));
        UrlUtils.appendFormParam(url, "response_type", "code");
        UrlUtils.appendFormParam(url, "redirect_uri", UrlUtils.urlEncode(callback));
        UrlUtils.appendFormParam(url, "scope", UrlUtils.urlEncode(scope));
        UrlUtils.appendFormParam(url, "duration", UrlUtils.urlEncode(duration));
        return url.toString();
    }

    /**
     * Takes the code from the redirect URL and exchanges it at the token URL; the token goes to
     * tokenListener.
     */
    public void requestAccessToken(String redirectUrl) {
        // A LinkedHashMap keeps the parameters in insertion order, and each value is
        // percent-encoded here before it goes into the form.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("grant_type", "authorization_code");
        params.put("code", UrlUtils.urlEncode(UrlUtils.extractGroup(redirectUrl, CODE_PATTERN)));
        params.put("client_id", UrlUtils.urlEncode(apiKey));
        params.put("client_secret", UrlUtils.urlEncode(apiSecret));
        params.put("redirect_uri", UrlUtils.urlEncode(callback));
        // The reply goes to OAuth2TokenCallback, which reports to tokenListener.
        postForm(oauth2Api.getAccessTokenUrl(), params).setCallback(new OAuth2TokenCallback(this)).execute();
    }

    public void refreshAccessToken(String refreshToken, AccessTokenListener listener) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", UrlUtils.urlEncode(refreshToken));
        params.put("client_id", UrlUtils.urlEncode(apiKey));
        params.put("client_secret", UrlUtils.urlEncode(apiSecret));
        // The result goes to the listener passed with this call, not to tokenListener.
        postForm(oauth2Api.getAccessTokenUrl(), params).setCallback(new RefreshTokenCallback(this, listener)).execute();
    }

    private HttpRequest postForm(String url, Map<String, String> params) {
        // The new Properties holds only the form content type, which replaces the headers the
        // built request had.
        HttpRequest request = RequestBuilder.create(url).build();
        Properties headers = new Properties();
        headers.setProperty("Content-Type", "application/x-www-form-urlencoded");
        request.setHeaders(headers);
        return request.setFormParams(params);
    }

    /**
     * OAuth 1, step one: the request token goes to listener.onTokenReceived.
     */
    public void requestToken() {
        // A TreeMap, so the header lists the oauth parameters sorted by name.
        Map<String, String> oauthParams = new TreeMap<String, String>();
        // "oob" is sent when no callback was set.
        oauthParams.put("oauth_callback", callback == null ? "oob" : callback);
        sendOAuth1(oauth1Api.getRequestTokenUrl(), null, oauthParams).setCallback(new RequestTokenCallback(this)).execute();
    }

    /**
     * OAuth 1, step two: the page where the user authorizes the request token.
     */
    public String getAuthUrl(RequestToken requestToken) {
        StringBuilder url = new StringBuilder(oauth1Api.getAuthorizationUrl());
        UrlUtils.appendQueryParam(url, "oauth_token", UrlUtils.urlEncode(requestToken.getToken()));
        return url.toString();
    }

    /**
     * OAuth 1, step three: the verifier and request token become the access token, stored here
     * before listener.onAuthorized.
     */
    public void requestAccessToken(RequestToken requestToken, String verifier) {
        Map<String, String> oauthParams = new TreeMap<String, String>();
        oauthParams.put("oauth_verifier", verifier);
        sendOAuth1(oauth1Api.getAccessTokenUrl(), requestToken, oauthParams).setCallback(new AccessTokenCallback(this)).execute();
    }

    private HttpRequest sendOAuth1(String url, RequestToken token, Map<String, String> oauthParams) {
        // The API's verb decides the method; any verb other than POST is sent as GET.
        String method = oauth1Api.getVerb().name();
        HttpRequest request = RequestBuilder.create(url).build();
        Properties headers = new Properties();
        // Only oauth parameters are signed here, since request parameters are passed as null.
        headers.setProperty("Authorization", buildAuthorizationHeader(token, url, method, null, oauthParams));
        request.setHeaders(headers);
        return method.equals("POST") ? request.setPostMethod() : request.setGetMethod();
    }

    public RequestToken getAccessToken() {
        return accessToken;
    }

    void setAccessToken(RequestToken accessToken) {
        this.accessToken = accessToken;
    }

    String extractToken(String response) {
        return UrlUtils.extractGroup(response, TOKEN_PATTERN);
    }

    String extractSecret(String response) {
        return UrlUtils.extractGroup(response, SECRET_PATTERN);
    }

    /**
     * The OAuth 1 Authorization header, signed HMAC-SHA1 with consumer secret and token secret.
     * params must come percent-encoded, as ApiRequest.getEncodedParams gives them.
     */
    public String buildAuthorizationHeader(RequestToken token, String url, String method, Map<String, String> params) {
        // A fresh TreeMap gives each call its own parameters, sorted by name.
        return buildAuthorizationHeader(token, url, method, params, new TreeMap<String, String>());
    }

    private String buildAuthorizationHeader(RequestToken token, String url, String method,
            Map<String, String> params, Map<String, String> oauthParams) {
        oauthParams.put("oauth_consumer_key", apiKey);
        // A random UUID with its four dashes removed, which leaves 32 hex characters.
        oauthParams.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
        oauthParams.put("oauth_signature_method", "HMAC-SHA1");
        // In seconds: for example, 1500 ms gives "1".
        oauthParams.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (token != null) {
            oauthParams.put("oauth_token", token.getToken());
        }
        oauthParams.put("oauth_version", oauth1Api.getVersion());
        // Sorted by encoded name, then joined as name=value pairs.
        Map<String, String> signed = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : oauthParams.entrySet()) {
            signed.put(UrlUtils.urlEncode(entry.getKey()), UrlUtils.urlEncode(entry.getValue()));
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values go in as given, because they must already be encoded; only the keys are
                // encoded here.
                signed.put(UrlUtils.urlEncode(entry.getKey()), entry.getValue());
            }
        }
        // The URL's own query is signed with the other parameters, and left out of the base string URI.
        int query = url.indexOf('?');
        if (query >= 0) {
            // For a URL ending in "?a=1&b", this adds a=1 and b with an empty value, then cuts the
            // URL before the '?'.
            for (String pair : url.substring(query + 1).split("&")) {
                if (!pair.isEmpty()) {
                    String[] nameValue = pair.split("=", 2);
                    // Decoding first means a value that is already percent-encoded in the URL is
                    // not encoded twice.
                    signed.put(UrlUtils.urlEncode(URLDecoder.decode(nameValue[0])),
                            UrlUtils.urlEncode(nameValue.length > 1 ? URLDecoder.decode(nameValue[1]) : ""));
                }
            }
            url = url.substring(0, query);
        }
        StringBuilder normalized = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            // Joins the pairs in the TreeMap's encoded-key order, one pair per encoded name, with
            // & between them.
            normalized.append(normalized.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The parameter string is encoded a second time, so its & and = become escapes inside the
        // base string.
        String baseString = method + "&" + UrlUtils.urlEncode(url) + "&" + UrlUtils.urlEncode(normalized.toString());
        // The key is the encoded consumer secret and the encoded token secret joined by &; the
        // request-token step has no token.
        String key = UrlUtils.urlEncode(apiSecret) + "&" + UrlUtils.urlEncode(token == null ? null : token.getSecret());
        // Added after signing, so it is not part of the base string, but the TreeMap places it
        // among the header parameters by name.
        oauthParams.put("oauth_signature", sign(baseString, key));

        StringBuilder header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> entry : oauthParams.entrySet()) {
            // "OAuth " is 6 characters long, so only the first pair has no leading ", ", as in
            // OAuth a="1", b="2".
            header.append(header.length() == 6 ? "" : ", ").append(UrlUtils.urlEncode(entry.getKey()))
                    .append("=\"").append(UrlUtils.urlEncode(entry.getValue())).append('"');
        }
        return header.toString();
    }

    private static String sign(String baseString, String key) {
        try {
            // The HMAC-SHA1 of the UTF-8 bytes is Base64-encoded with NO_WRAP, so the header value
            // has no line breaks.
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1));
            return Base64.encodeToString(mac.doFinal(baseString.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked exceptions from signing are wrapped in the unchecked OAuthException.
            throw new OAuthException("Error signing request", e);
        } catch (UnsupportedEncodingException e) {
            throw new OAuthException("Error signing request", e);
        }
    }

}
