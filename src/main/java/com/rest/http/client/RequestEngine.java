/*
 * Performs and cancels HTTP requests for one builder after init.
 */
package com.rest.http.client;

interface RequestEngine {

    public void init(RequestBuilder builder);

    public Response execute(HttpRequest request);

    public void cancel(HttpRequest request);

}
