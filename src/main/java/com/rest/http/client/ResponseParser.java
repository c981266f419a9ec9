package com.rest.http.client;

import java.io.InputStream;

/**
 * Subclasses override the parse form they need, since both defaults return null. The last parsed
 * value is kept for getResult.
 */
public abstract class ResponseParser<T> {

    private T result;
    /**
     * Stored only for callers through isAsync.
     */
    private boolean async;

    public ResponseParser(boolean async) {
        this.async = async;
    }

    public T parse(String str) {
        return null;
    }

    public T parse(InputStream is) {
        return null;
    }

    public boolean isAsync() {
        return async;
    }

    public T getResult() {
        return result;
    }

    /*
     * Parses the string and stores the result so it can be read again with getResult().
     */
    T parseAndStore(String str) {
        result = parse(str);
        return result;
    }

    /*
     * Parses the stream and stores the result so it can be read again with getResult().
     */
    T parseAndStore(InputStream is) {
        result = parse(is);
        return result;
    }
}
