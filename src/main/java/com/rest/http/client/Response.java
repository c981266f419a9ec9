package com.rest.http.client;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * The result of one attempt of an HttpRequest: the status code and the body. The engine fills a
 * new Response for every attempt, carrying over the success codes and the ResponseParser set on
 * the request.
 */
public class Response {

    private int statusCode;
    private String body;
    private List<Integer> statusCodes;
    private ResponseParser<?> parser;
    private Object parsed;

    Response() {
    }

    /**
     * Takes the success codes and the parser of the given response.
     */
    Response(Response previous) {
        this.statusCodes = previous.statusCodes;
        this.parser = previous.parser;
    }

    <T> void setParser(ResponseParser<T> parser) {
        this.parser = parser;
    }

    void setStatusCodes(List<Integer> statusCodes) {
        this.statusCodes = statusCodes;
    }

    void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Stores the body and runs the ResponseParser set on the request over it, so its
     * getResult() holds the parsed value.
     */
    void setBody(String body) {
        this.body = body;
        if (parser != null && body != null) {
            if (parser.parseAndStore(body) == null) {
                parser.parseAndStore(toStream(body));
            }
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    /**
     * Successful when the status code is one of the codes set on the request, or 2xx when none
     * were set.
     */
    public boolean isSuccessful() {
        if (statusCodes == null || statusCodes.isEmpty()) {
            return statusCode >= 200 && statusCode < 300;
        }
        return statusCodes.contains(statusCode);
    }

    /**
     * Parses the body into an instance of type with whichever parse form the parser overrides.
     * The object is kept, so a later call for the same type returns it without parsing again.
     */
    @SuppressWarnings("unchecked")
    public <T> T parse(ObjectParser parser, Class<T> type) {
        if (parsed != null && type != null && type.isInstance(parsed)) {
            return (T) parsed;
        }
        if (body == null) {
            return null;
        }
        T result = parser.parseString(body, type);
        if (result == null) {
            result = parser.parseStream(toStream(body), type);
        }
        parsed = result;
        return result;
    }

    private static ByteArrayInputStream toStream(String body) {
        try {
            return new ByteArrayInputStream(body.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available
            return null;
        }
    }
}
