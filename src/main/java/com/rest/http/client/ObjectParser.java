package com.rest.http.client;

import java.io.InputStream;

/**
 * Converts response content into objects of a requested class.
 */
public abstract class ObjectParser {

    /**
     * False when built with the no-argument constructor.
     */
    private boolean async;

    public ObjectParser() {
        this(false);
    }

    public ObjectParser(boolean async) {
        this.async = async;
    }


    /**
     * @param in - an in memory string
     * @param dataClass - the class to produce
     * @return an object which is an instance of <tt>dataClass</tt>
     */
    public <T> T parse(String in , Class<T> dataClass){
        // The base returns null. Subclasses override the form their responses use.
        return null;
    }

    /**
     * @param in - the stream to read
     * @param dataClass - the class to produce
     * @return an object which is an instance of <tt>dataClass</tt>
     */
    public <T> T parse(InputStream in , Class<T> dataClass){
        return null;
    }

    boolean isAsync() {
        return async;
    }

    <T> T parseStream(InputStream s, Class<T> dataClass) {
        // Package entry points that reach whichever public parse a subclass overrides.
        return parse(s, dataClass);
    }

    <T> T parseString(String s, Class<T> dataClass) {
        return parse(s, dataClass);
    }
}
