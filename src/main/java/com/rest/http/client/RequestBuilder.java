/*
 * Holds the settings shared by requests made from one base URL: timeout, credentials, hostname
 * verifier and object parser. build() and execute() both create the request engine lazily under a
 * lock on this builder, picking UrlConnectionEngine above Froyo and HttpClientEngine otherwise,
 * then pass the builder to the engine's init. HttpRequest objects keep a reference back to their
 * builder and call execute and cancel on it to reach that engine.
 */
package com.rest.http.client;

import android.os.Build;
import android.util.Base64;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * A builder for HTTP requests.
 */
public class RequestBuilder {

    private String url;
    private String username = null;
    private String password = null;
    private X509HostnameVerifier hostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
    private int timeout = 15 * 1000;

    private RequestEngine engine;

    private ObjectParser parser;


    private RequestBuilder(String url) {
        this.url = url; 
    }

    public static RequestBuilder create(String url) {
        return new RequestBuilder(url);
    }

    private void initEngine() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            engine = new UrlConnectionEngine();
        } else {
            engine = new HttpClientEngine();
        }
        engine.init(this);
    }

    public RequestBuilder setTimeout(int timeoutMs) {
        this.timeout = timeoutMs;
        return this;
    }

   

	public RequestBuilder setParser(ObjectParser parser) {
        this.parser = parser;
        return this;
    }

    public RequestBuilder setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
        return this;
    }

    public RequestBuilder setHostnameVerifier(X509HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
        return this;
    }
   
    public HttpRequest build() {
        synchronized (this) {
            if (engine == null)
                initEngine();
        }
        return new HttpRequest(this);
    }

    public Response execute(HttpRequest request) {
        synchronized (this) {
            if (engine == null)
                initEngine();
        }
        return engine.execute(request);
    }

    String getUrl() {
        return url;
    }

    /**
     * Uses the engine without a null check, so the engine must already exist; build() creates it
     * before returning any HttpRequest.
     */
    void cancel(HttpRequest request) {
        engine.cancel(request);
    }

    /**
     * Both values must be set; setting only one leaves this false.
     */
    boolean hasCredentials() {
        return username != null && password != null;
    }

    String getUsername() {
        return username;
    }

    String getPassword() {
        return password;
    }

    X509HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * Base64-encodes the bytes of username:password on a single line (NO_WRAP), so user a with
     * password b encodes the text a:b.
     */
    String getBasicAuthorization() {
        return "Basic " 
        		+ (Base64.encodeToString((getUsername() + ":" + getPassword())
        		.getBytes(), Base64.NO_WRAP));
    }

    int getTimeout() {
        return timeout;
    }

    ObjectParser getParser() {
        return parser;
    }

  
}
