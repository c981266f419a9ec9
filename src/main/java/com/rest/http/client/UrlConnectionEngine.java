/*
 * Runs an HttpRequest over an HttpURLConnection opened on the request's built URI. It sets the
 * timeouts, hostname verifier, method, credentials and headers, writes a multipart entity or the
 * raw body, and then reads the status and body into a new Response. init must come first, because
 * execute reads the timeout, verifier, credentials and parser from the builder. The connections
 * map is shared with cancel: an entry exists only while execute runs, and cancel disconnects it.
 */
package com.rest.http.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Sends requests through HttpURLConnection. Used above SDK 8.
 */
class UrlConnectionEngine implements RequestEngine {

    private static final String AUTHORIZATION_HEADER = "Authorization";
    /**
     * Set after the request's own headers, so the multipart type, which carries its boundary,
     * overwrites any Content-Type given with the request.
     */
    private static final String CONTENT_TYPE_HEADER = "Content-Type";

    private RequestBuilder builder;
    /**
     * The connections in flight, so that cancel can disconnect them.
     */
    private final Map<HttpRequest, HttpURLConnection> connections = Collections
            .synchronizedMap(new HashMap<HttpRequest, HttpURLConnection>());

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
        Response response = new Response(request.getResponse());
        HttpURLConnection connection = null;
        try {
            // The cast holds for both http and https URLs.
            connection = (HttpURLConnection) new URL(request.buildUri().toString()).openConnection();
            // Registered before any I/O, so cancel can disconnect while the connection is
            // connecting, writing or reading.
            connections.put(request, connection);
            connection.setConnectTimeout(builder.getTimeout());
            connection.setReadTimeout(builder.getTimeout());
            connection.setUseCaches(false);
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(builder.getHostnameVerifier());
            }
            // Must come before getOutputStream, which connects, because the method can no longer
            // be changed once the connection is made.
            setMethod(connection, request.getMethod());
            if (builder.hasCredentials()) {
                connection.setRequestProperty(AUTHORIZATION_HEADER, builder.getBasicAuthorization());
            }
            Properties headers = request.getHeaders();
            if (headers != null) {
                for (String name : headers.stringPropertyNames()) {
                    connection.setRequestProperty(name, headers.getProperty(name));
                }
            }
            MultipartEntity entity = request.getMultipartEntity();
            if (entity != null) {
                // Without doOutput, getOutputStream refuses to hand out a stream.
                connection.setDoOutput(true);
                connection.setRequestProperty(CONTENT_TYPE_HEADER, entity.getContentType().getValue());
                OutputStream out = connection.getOutputStream();
                entity.writeTo(out);
                out.close();
            } else if (request.getBody() != null) {
                InputStream body = request.getBody();
                // Back to the start, so a retry sends the same body again.
                if (body.markSupported()) {
                    body.reset();
                }
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                copy(body, out);
                out.close();
            }
            // Sends the request if it has not gone yet, then reads the status line.
            int statusCode = connection.getResponseCode();
            response.setStatusCode(statusCode);
            // getErrorStream is non-null only for an error status that has a body. A 2xx reply
            // falls through to getInputStream, so error bodies are stored as well.
            InputStream in = connection.getErrorStream();
            if (in == null) {
                in = connection.getInputStream();
            }
            // read closes the stream.
            response.setBody(read(in));
        } catch (IOException e) {
            // No status: the response stays unsuccessful.
        } finally {
            connections.remove(request);
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached after a caught IOException too, with status 0 when nothing arrived.
        request.setResponse(response);
        if (builder.getParser() != null && builder.getParser().isAsync()) {
            request.parseResponse();
        }
        return response;
    }

    @Override
    public void cancel(HttpRequest request) {
        // Gives null once execute has finished and removed the entry.
        HttpURLConnection connection = connections.remove(request);
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * HttpURLConnection of the JDK refuses PATCH; it is then sent as POST with the
     * X-HTTP-Method-Override header.
     */
    private static void setMethod(HttpURLConnection connection, RequestMethod method)
            throws ProtocolException {
        try {
            // For example, PATCH is rejected with a ProtocolException and is sent as POST with
            // X-HTTP-Method-Override: PATCH.
            connection.setRequestMethod(method.name());
        } catch (ProtocolException e) {
            connection.setRequestMethod(RequestMethod.POST.name());
            connection.setRequestProperty("X-HTTP-Method-Override", method.name());
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 4096-byte chunks until read returns -1, and closes neither stream.
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        // Always decoded as UTF-8, whatever charset the reply declares.
        return out.toString("UTF-8");
    }
}
