/*
 * Tests the OAuth client against a local com.sun.net.httpserver instance on a free loopback port.
 * serve registers path handlers that log every request into `calls` and reply through an Answer.
 * Client callbacks are posted to the main looper after the requests run on other threads, so each
 * test polls with await. The OAuth 2 tests check the auth URL, the code exchange in JSON and form
 * replies, and a single token refresh on 401. The OAuth 1 tests get the server to recompute the
 * HMAC-SHA1 signature, so only a correctly signed request gets a 200.
 */
package com.taldador.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rest.http.client.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taldador.api.JawboneApi;
import com.taldador.api.OAuth1Api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OAuthServiceTest {

    /**
     * One server reply per path; it gets the exchange and its already-read body, and any exception
     * it throws becomes a 500 in serve.
     */
    interface Answer {
        void answer(HttpExchange exchange, String body) throws Exception;
    }

    /**
     * Restarted for each test, so contexts and the base URL never carry over between tests.
     */
    private HttpServer server;
    /**
     * Scheme, loopback host and bound port; every endpoint URL and the signature base string are
     * built from it.
     */
    private String base;
    /** Path, Authorization header and body of every call, in order. */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Contexts match by path prefix. Handlers run on the server's thread rather than the test
     * thread, which is why `calls` is a synchronized list.
     */
    private void serve(String path, final Answer answer) {
        server.createContext(path, exchange -> {
            try {
                String body = read(exchange.getRequestBody());
                // A log line looks like "/data | Bearer stale | " for a bodyless GET; a missing
                // Authorization header prints as "null".
                calls.add(exchange.getRequestURI().getPath() + " | "
                        + exchange.getRequestHeaders().getFirst("Authorization") + " | " + body);
                answer.answer(exchange, body);
            } catch (Exception e) {
                // Turns an exception from an Answer, such as a failed signature parse, into a 500
                // carrying the exception text, so the client still gets a reply.
                reply(exchange, 500, e.toString());
            }
        });
    }

    private static void reply(HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(UTF_8);
        // The declared length is the UTF-8 byte count, not the character count, so it matches what
        // is written.
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }

    /** Callbacks arrive on the main looper after the request ran on a background thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Ten-second budget. Each round checks the condition, then drains the main looper so
        // posted callbacks run, and sleeps 10 ms so server and request threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Records every access token and failure the service reports, in arrival order.
     */
    static class Tokens implements AccessTokenListener {
        final List<AccessToken> tokens = new ArrayList<AccessToken>();
        final List<Response> failures = new ArrayList<Response>();

        public void onAccessToken(AccessToken accessToken) { tokens.add(accessToken); }
        public void onFailure(Response response) { failures.add(response); }
    }

    static class Results implements ResponseCallback {
        final List<AccessToken> results = new ArrayList<AccessToken>();
        final List<Response> successes = new ArrayList<Response>();
        final List<Response> failures = new ArrayList<Response>();

        public void onTokenRefreshed(AccessToken accessToken) { results.add(accessToken); }
        public void onSuccess(Response response) { successes.add(response); }
        public void onFailure(Response response) { failures.add(response); }
        /**
         * Counts only a final success or failure; a refresh callback alone does not end an await,
         * so tests wait past the refresh for the retried request.
         */
        boolean done() { return successes.size() + failures.size() > 0; }
    }

    private OAuthService jawbone(AccessTokenListener listener) {
        // The secret contains a space so the tests can see it percent-encoded as c%20secret; the
        // callback is set so redirect_uri appears in both the auth URL and the token exchange.
        OAuthService service = OAuthRequest.create(new JawboneApi(base), "cid", "c secret", listener);
        service.setCallback("http://localhost/callback");
        return service;
    }

    @Test
    public void authUrlAndCodeExchange() throws Exception {
        // One endpoint serves both reply shapes: a body containing code=form gets a form-encoded
        // reply, and anything else gets JSON with a refresh token.
        serve("/auth/oauth2/token", (exchange, body) -> reply(exchange, 200, body.contains("code=form")
                ? "access_token=form%2Dtoken&token_type=Bearer"
                : "{\"access_token\":\"at1\",\"token_type\":\"Bearer\",\"expires_in\":3600,\"refresh_token\":\"rt1\"}"));
        Tokens listener = new Tokens();
        OAuthService service = jawbone(listener);
        service.setScope("basic_read move_read");
        service.setDuration("permanent");

        // Parameters appear in this fixed order, and the space in the scope is encoded as %20
        // rather than +.
        assertEquals(base + "/auth/oauth2/auth?client_id=cid&response_type=code"
                + "&redirect_uri=http%3A%2F%2Flocalhost%2Fcallback&scope=basic_read%20move_read&duration=permanent",
                service.getAuthUrl());

        // Only the code is taken from the callback URL; state=x never shows up in the exchange
        // body asserted below.
        service.requestAccessToken("http://localhost/callback?code=c0de&state=x");
        await(() -> listener.tokens.size() == 1);
        assertEquals("at1", listener.tokens.get(0).getToken());
        assertEquals("rt1", listener.tokens.get(0).getRefreshToken());
        // Client credentials travel in the form body, so the token call carries no Authorization
        // header.
        assertEquals("/auth/oauth2/token | null | grant_type=authorization_code&code=c0de&client_id=cid"
                + "&client_secret=c%20secret&redirect_uri=http%3A%2F%2Flocalhost%2Fcallback", calls.get(0));

        // A form-encoded reply is read through the alternative pattern; it carries no refresh token.
        service.requestAccessToken("http://localhost/callback?code=form");
        await(() -> listener.tokens.size() == 2);
        // The form value form%2Dtoken is URL-decoded to form-token.
        assertEquals("form-token", listener.tokens.get(1).getToken());
        assertNull(listener.tokens.get(1).getRefreshToken());
    }

    @Test
    public void bearerRequestRefreshesOnceOn401() throws Exception {
        // A one-element array lets the handler lambda read a value the test changes later.
        final String[] accepted = {"Bearer fresh"};
        serve("/data", (exchange, body) -> {
            boolean ok = accepted[0].equals(exchange.getRequestHeaders().getFirst("Authorization"));
            reply(exchange, ok ? 200 : 401, ok ? "ok" : "expired");
        });
        // Refresh replies always hand out the token "fresh" with refresh token r2.
        serve("/auth/oauth2/token", (exchange, body) ->
                reply(exchange, 200, "{\"access_token\":\"fresh\",\"refresh_token\":\"r2\"}"));
        OAuthService service = jawbone(new Tokens());

        Results results = new Results();
        // Trace: "stale" gets a 401, r1 is exchanged for fresh/r2 (reported to onTokenRefreshed),
        // and the retry with "Bearer fresh" gets 200 "ok".
        ApiRequest.createRequestWithService(base + "/data", new AccessToken("stale", "r1"), service, results)
                .getAuthorized();
        await(results::done);
        assertEquals("fresh", results.results.get(0).getToken());
        assertEquals("r2", results.results.get(0).getRefreshToken());
        assertEquals("ok", results.successes.get(0).getBody());
        // The exact sequence of requests shows a single refresh, form-encoded with the stored
        // refresh token, and a retry with the new bearer value.
        assertEquals(List.of("/data | Bearer stale | ",
                "/auth/oauth2/token | null | grant_type=refresh_token&refresh_token=r1&client_id=cid&client_secret=c%20secret",
                "/data | Bearer fresh | "), calls);

        // A second 401 after the refresh is reported, not refreshed again.
        accepted[0] = "none";
        // Starts a new log, so the count below covers only the second request.
        calls.clear();
        Results again = new Results();
        ApiRequest.createRequestWithService(base + "/data", new AccessToken("stale", "r1"), service, again)
                .getAuthorized();
        await(again::done);
        // The refresh still happens once, but the retry with "fresh" is also rejected.
        assertEquals(1, again.results.size());
        assertEquals(0, again.successes.size());
        assertEquals(401, again.failures.get(0).getStatusCode());
        // Three calls (stale, refresh, fresh) and no fourth, so a 401 after a refresh is reported
        // instead of starting another refresh.
        assertEquals(3, calls.size());
    }

    private static String enc(String s) throws Exception {
        // URLEncoder form-encodes: space becomes +, * is left alone and ~ becomes %7E. The
        // replacements give OAuth percent-encoding, e.g. "a b*~" becomes "a%20b%2A~".
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static String dec(String s) throws Exception {
        return URLDecoder.decode(s, "UTF-8");
    }

    /**
     * Recomputes the HMAC-SHA1 signature of RFC 5849 from what arrived, and checks the expected
     * consumer key, token and verifier.
     */
    private boolean signed(HttpExchange exchange, String body, String key, Map<String, String> expect)
            throws Exception {
        Map<String, String> oauth = new TreeMap<String, String>();
        // Picks key="value" pairs out of the header. A missing header makes matcher throw, which
        // serve turns into a 500.
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"")
                .matcher(exchange.getRequestHeaders().getFirst("Authorization"));
        while (m.find()) {
            oauth.put(m.group(1), dec(m.group(2)));
        }
        // The signature is not part of the base string; if it is absent, the final comparison with
        // null fails.
        String signature = oauth.remove("oauth_signature");
        // Only the listed parameters must match their decoded values; nonce, timestamp and any
        // others are taken as sent.
        for (Map.Entry<String, String> e : expect.entrySet()) {
            if (!e.getValue().equals(oauth.get(e.getKey()))) {
                return false;
            }
        }
        // The TreeMap gives the oauth parameters in key order, but all pairs are sorted again
        // below anyway.
        List<String> pairs = new ArrayList<String>();
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            pairs.add(enc(e.getKey()) + "=" + enc(e.getValue()));
        }
        // Query and body parameters are decoded and re-encoded so that either encoding on the wire
        // gives the same pair. A pair without "=" throws and becomes a 500.
        for (String raw : new String[] {exchange.getRequestURI().getRawQuery(), body}) {
            if (raw != null && !raw.isEmpty()) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    pairs.add(enc(dec(kv[0])) + "=" + enc(dec(kv[1])));
                }
            }
        }
        // Sorts the whole encoded key=value strings.
        Collections.sort(pairs);
        // Method, encoded URL without its query, and encoded joined parameters. The URL uses this
        // test's base, so the client must sign the same host and port form.
        String baseString = exchange.getRequestMethod() + "&" + enc(base + exchange.getRequestURI().getRawPath())
                + "&" + enc(String.join("&", pairs));
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is the encoded consumer secret and the encoded token secret joined by "&".
        // Callers pass it ready-made, e.g. "c%20s&" when there is no token secret yet.
        mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(UTF_8))).equals(signature);
    }

    /**
     * Sends every OAuth 1 endpoint to the local server and uses POST for the token steps.
     */
    private OAuth1Api oauth1Api() {
        return new OAuth1Api() {
            public String getAuthorizationUrl() { return base + "/oauth/authorize"; }
            public String getRequestTokenUrl() { return base + "/oauth/request_token"; }
            public String getAccessTokenUrl() { return base + "/oauth/access_token"; }
            public String getVersion() { return "1.0"; }
            public HttpMethod getVerb() { return HttpMethod.POST; }
        };
    }

    @Test
    public void oauth1SignsTheUrlsOwnQuery() throws Exception {
        // Accepted only when signed with consumer secret "c s" and token secret "ts" and carrying
        // token t.
        serve("/api/feed", (exchange, body) -> reply(exchange,
                signed(exchange, body, "c%20s&ts", Map.of("oauth_token", "t")) ? 200 : 401, "ok"));
        // The cast picks the OAuthListener overload of create, since create also takes an
        // AccessTokenListener.
        OAuthService service = OAuthRequest.create(oauth1Api(), "ck", "c s", (OAuthListener) null);

        Results results = new Results();
        // The URL already has a query; the server's check includes lang and q in the base string,
        // so the request passes only if the client signs its own query.
        ApiRequest.createBasicRequest(base + "/api/feed?lang=de&q=a%20b", "t", "ts", service, results).get();
        await(results::done);
        assertEquals("ok", results.successes.get(0).getBody());
    }

    @Test
    public void oauth1TokensAndSignedGet() throws Exception {
        // A mutable copy, because Map.of is immutable and each step adds its own entries.
        Map<String, String> consumer = new HashMap<String, String>(Map.of("oauth_consumer_key", "ck",
                "oauth_signature_method", "HMAC-SHA1", "oauth_version", "1.0"));
        Map<String, String> requestStep = new HashMap<String, String>(consumer);
        requestStep.put("oauth_callback", "http://localhost/cb");
        serve("/oauth/request_token", (exchange, body) -> {
            // The request-token step must use the api's POST verb and be signed with an empty
            // token secret, carrying oauth_callback.
            boolean ok = "POST".equals(exchange.getRequestMethod()) && signed(exchange, body, "c%20s&", requestStep);
            // The same body is sent on 401, but the status decides whether the listener hears a
            // token or a failure.
            reply(exchange, ok ? 200 : 401, "oauth_token=rt&oauth_token_secret=rts&oauth_callback_confirmed=true");
        });
        Map<String, String> accessStep = new HashMap<String, String>(consumer);
        accessStep.put("oauth_token", "rt");
        accessStep.put("oauth_verifier", "v1");
        serve("/oauth/access_token", (exchange, body) -> {
            // The access step is signed with the request token's secret rts and must carry token
            // rt and verifier v1.
            boolean ok = signed(exchange, body, "c%20s&rts", accessStep);
            // a%2Fts reaches the client decoded as a/ts, which later becomes a%2Fts again inside
            // the signing key.
            reply(exchange, ok ? 200 : 401, "oauth_token=at&oauth_token_secret=a%2Fts");
        });
        Map<String, String> resourceStep = new HashMap<String, String>(consumer);
        resourceStep.put("oauth_token", "at");
        serve("/res", (exchange, body) -> {
            // Signed with the access token secret: enc("a/ts") is "a%2Fts".
            boolean ok = signed(exchange, body, "c%20s&a%2Fts", resourceStep);
            // getQuery decodes the query, so "a b&c" sent as q=a%20b%26c echoes as "q=a b&c". The
            // encoded & keeps it as one pair when the signature is recomputed.
            reply(exchange, ok ? 200 : 401, "signed " + exchange.getRequestURI().getQuery());
        });
        // Listener calls in order; each await waits for the list to reach the next length.
        final List<Object> events = new ArrayList<Object>();
        OAuthService service = OAuthRequest.create(oauth1Api(), "ck", "c s", new OAuthListener() {
            public void onAuthorized() { events.add("authorized"); }
            public void onTokenReceived(RequestToken requestToken) { events.add(requestToken); }
            public void onFailure(Response response) { events.add("failure " + response.getStatusCode()); }
            public void onError(Response response) { events.add("error " + response.getStatusCode()); }
        });
        service.setCallback("http://localhost/cb");

        service.requestToken();
        await(() -> events.size() == 1);
        RequestToken requestToken = (RequestToken) events.get(0);
        assertEquals("rt", requestToken.getToken());
        assertEquals("rts", requestToken.getSecret());
        // The authorization URL is the authorize endpoint with the request token appended as
        // oauth_token.
        assertEquals(base + "/oauth/authorize?oauth_token=rt", service.getAuthUrl(requestToken));

        // The verifier v1 has to match what the access-token step expects.
        service.requestAccessToken(requestToken, "v1");
        await(() -> events.size() == 2);
        assertEquals("authorized", events.get(1));
        assertEquals("at", service.getAccessToken().getToken());
        // Once onAuthorized has fired, the service holds the exchanged access token and its
        // decoded secret.
        assertEquals("a/ts", service.getAccessToken().getSecret());

        Results results = new Results();
        SignedRequest request = ApiRequest.createRequest(base + "/res", service.getAccessToken(), service, results);
        // The parameter value includes a space and an ampersand, to exercise encoding in both the
        // URL and the signature.
        request.setParams(Map.of("q", "a b&c"));
        request.get();
        await(results::done);
        assertEquals("signed q=a b&c", results.successes.get(0).getBody());

        // Signed with another token secret, the server's check refuses it.
        Results refused = new Results();
        // Same token, but the secret "other" makes the key "c%20s&other", so the recomputed
        // signature differs.
        ApiRequest.createBasicRequest(base + "/res", "at", "other", service, refused).get();
        await(refused::done);
        assertEquals(401, refused.failures.get(0).getStatusCode());
    }
}
