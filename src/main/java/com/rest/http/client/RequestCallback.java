/*
 * Receives a request's lifecycle events: start, finish, then success or failure, and cancellation.
 */
package com.rest.http.client;

public interface RequestCallback {
    public void onStart(HttpRequest req);
    public void onSuccess(HttpRequest req, Response resp);
    public void onFinish(HttpRequest req);
    public void onFailure(HttpRequest req, Response resp);
    public void onCancel(HttpRequest req);
}
