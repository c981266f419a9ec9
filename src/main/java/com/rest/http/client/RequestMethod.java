/*
 * HTTP methods an HttpRequest can be set to send.
 */
package com.rest.http.client;

enum RequestMethod {
    GET, POST,HEAD,PATCH,DELETE,PUT
}
