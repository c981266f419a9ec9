/*
 * Builds an Apache HttpClient request from an HttpRequest and runs it on a new DefaultHttpClient.
 * That client gets the builder's timeout, hostname verifier, credentials and the request's
 * headers. The status and the UTF-8 body are copied into a new Response. init must run before
 * execute, because execute reads the timeout, verifier, credentials and parser from the builder.
 * The requests map is shared between execute and cancel: execute registers the Apache request
 * before sending it and removes it in finally, so cancel can only abort a request that is still in
 * flight.
 */
package com.rest.http.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends requests through the Apache HttpClient. Used on SDK 8 and older. Each request gets its
 * own client, shut down when the response has been read.
 */
class HttpClientEngine implements RequestEngine {

    /**
     * Set before the request's own headers are applied, so a request header with the same name
     * replaces it, because setHeader overwrites.
     */
    private static final String AUTHORIZATION_HEADER = "Authorization";

    /**
     * Stays null until init is called, and execute dereferences it before it does anything else.
     */
    private RequestBuilder builder;
    /**
     * The requests in flight, so that cancel can abort them.
     */
    private final Map<HttpRequest, HttpUriRequest> requests = Collections
            .synchronizedMap(new HashMap<HttpRequest, HttpUriRequest>());

    @Override
    public void init(RequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * A failed connection leaves the status code at 0, which is never successful. The new
     * Response replaces the request's one; an async parser of the builder parses it at once.
     */
    @Override
    public Response execute(HttpRequest request) {
        // The copy constructor keeps the success codes and the parser of the request's current
        // Response, so each attempt is judged and parsed the same way.
        Response response = new Response(request.getResponse());
        DefaultHttpClient client = new DefaultHttpClient();
        // Both the connect timeout and the socket read timeout take the single builder value, in
        // milliseconds.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), builder.getTimeout());
        HttpConnectionParams.setSoTimeout(client.getParams(), builder.getTimeout());
        try {
            HttpUriRequest httpRequest = createRequest(request);
            // Registered before client.execute blocks, so that cancel on another thread can find
            // and abort it.
            requests.put(request, httpRequest);
            // Only https URIs get the socket factory carrying the builder's verifier, on port 443;
            // http keeps the client's default registry.
            if ("https".equals(httpRequest.getURI().getScheme())) {
                SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                socketFactory.setHostnameVerifier(builder.getHostnameVerifier());
                client.getConnectionManager().getSchemeRegistry()
                        .register(new Scheme("https", socketFactory, 443));
            }
            if (builder.hasCredentials()) {
                httpRequest.setHeader(AUTHORIZATION_HEADER, builder.getBasicAuthorization());
            }
            Properties headers = request.getHeaders();
            if (headers != null) {
                for (String name : headers.stringPropertyNames()) {
                    httpRequest.setHeader(name, headers.getProperty(name));
                }
            }
            HttpResponse httpResponse = client.execute(httpRequest);
            response.setStatusCode(httpResponse.getStatusLine().getStatusCode());
            HttpEntity entity = httpResponse.getEntity();
            // A reply without an entity, such as one to HEAD, leaves the body null, and setBody
            // then skips parsing.
            response.setBody(entity == null ? null : EntityUtils.toString(entity, "UTF-8"));
        } catch (IOException e) {
            // No status: the response stays unsuccessful.
        } finally {
            // Cleanup runs even after a failure or an abort, and the connection manager is shut
            // down because the client is never reused.
            requests.remove(request);
            client.getConnectionManager().shutdown();
        }
        // Reached after a caught IOException too, so the caller always gets a Response, with
        // status 0 when nothing was received.
        request.setResponse(response);
        if (builder.getParser() != null && builder.getParser().isAsync()) {
            request.parseResponse();
        }
        return response;
    }

    @Override
    public void cancel(HttpRequest request) {
        // remove returns null when the request has already finished or never started, and then
        // there is nothing to abort.
        HttpUriRequest httpRequest = requests.remove(request);
        if (httpRequest != null) {
            httpRequest.abort();
        }
    }

    /**
     * The request for the method, with the multipart entity or the body, when set, as its
     * entity.
     */
    private static HttpUriRequest createRequest(HttpRequest request) throws IOException {
        String uri = request.buildUri().toString();
        HttpUriRequest httpRequest;
        switch (request.getMethod()) {
            case POST:
                httpRequest = new HttpPost(uri);
                break;
            case PUT:
                httpRequest = new HttpPut(uri);
                break;
            case PATCH:
                httpRequest = new HttpPatch(uri);
                break;
            case DELETE:
                httpRequest = new HttpDelete(uri);
                break;
            case HEAD:
                httpRequest = new HttpHead(uri);
                break;
            // GET, and any method not listed above, becomes an HttpGet.
            default:
                httpRequest = new HttpGet(uri);
                break;
        }
        // Only POST, PUT and PATCH can carry an entity, so a body set on a GET, DELETE or HEAD is
        // not sent.
        if (httpRequest instanceof HttpEntityEnclosingRequest) {
            HttpEntityEnclosingRequest enclosing = (HttpEntityEnclosingRequest) httpRequest;
            // When both a multipart entity and a body are set, the multipart entity wins.
            if (request.getMultipartEntity() != null) {
                enclosing.setEntity(request.getMultipartEntity());
            } else if (request.getBody() != null) {
                InputStream body = request.getBody();
                // Back to the start, so a retry sends the same body again.
                if (body.markSupported()) {
                    body.reset();
                }
                // A length of -1 marks the length as unknown, so the entity is read until the
                // stream ends.
                enclosing.setEntity(new InputStreamEntity(body, -1));
            }
        }
        return httpRequest;
    }
}
