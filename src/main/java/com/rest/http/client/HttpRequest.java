package com.rest.http.client;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * An HTTP request object to build and configure
 */
public class HttpRequest {


    /**
     * Priority values for setPriority; ApiRequest uses PRIORITY_HIGH.
     */
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_HIGH= 2;

    private static final int PRIORITY_NONE = 0;


    private RequestBuilder builder;
    private Response response;
    private String path;
    private RequestCallback callback;
    private int priority;
    private Map<String, String> queryParams;
    private Properties headers;
    private org.apache.http.entity.mime.MultipartEntity multipartEntity;
    private InputStream body;
    /**
     * Counts down in consumeRetry.
     */
    private int retries = 0;
    private boolean executed;
    private RequestMethod method;
    private Class<?> parseClass;
    private Object tag;

    private boolean cancelled;
    private RequestTask task;

    /**
     * Created only through RequestBuilder.build. It starts as GET with an empty Response and no
     * retries.
     */
    HttpRequest(RequestBuilder builder) {
        executed = false;
        response = new Response();
        this.builder = builder;
        this.method = RequestMethod.GET;
    }

    /**
     * Overrides the default of 0 retries. A request whose {@link Response#isSuccessful()} is false is retried
     * @param retries - number of times to retry a failed request
     * @return this
     */
    public HttpRequest setRetries(int retries){
        this.retries = retries;
        return this;
    }

    /**
     * This also switches the method to POST. A later method setter overrides that.
     */
    public HttpRequest setMultipartEntity(org.apache.http.entity.mime.MultipartEntity multipartEntity) {
        this.method = RequestMethod.POST;
        this.multipartEntity = multipartEntity;
        return this;
    }

    public <T> HttpRequest setParser(ResponseParser<T> parser) {
        response.setParser(parser);
        return this;
    }

    /**
     * If the request has already finished, the new callback gets onSuccess or onFailure at once
     * from the stored response. onFinish is not replayed.
     */
    public HttpRequest setCallback(RequestCallback callback) {
        this.callback = callback;
        if (executed) {
            if (getResponse().isSuccessful()) {
                callback.onSuccess(this, getResponse());
            } else {
                callback.onFailure(this, getResponse());
            }
        }
        return this;
    }

    /**
     * Sets the body of the request and switches it to POST
     * @param in - the body to send.
     * @return this
     */
    public HttpRequest setBody(InputStream in) {
        this.method = RequestMethod.POST;
        this.body = in;
        return this;
    }

    /**
     * Sets this request to PUT method, use {@link #setGetMethod()} if you want to change the method.
     * @param in - the body to send.
     * @return this
     */
    public HttpRequest setPutBody(InputStream in) {
        this.method = RequestMethod.PUT;
        this.body = in;
        return this;
    }

    /**
     * Sets the UTF-8 body of the request and switches it to POST
     * @param str - the body to send.
     * @return this
     */
    public HttpRequest setBody(String str){
        try {
            setBody(str , "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available
        }
        return this;
    }

    /**
     * This will be parsed into the class object, via the provided parser when it is converted into an object
     * @param parseClass - object to produce
     * @return this
     */
    public HttpRequest setParseClass(Class<?> parseClass) {
        this.parseClass = parseClass;
        return this;
    }

    public HttpRequest setTag(Object o) {
        this.tag = o;
        return this;
    }

    /**
     * Sets this request to PUT method, use {@link #setGetMethod()} if you want to change the method.
     * @param str - the body to send.
     * @param encoding - the charset used to encode the body
     * @return this
     */
    public HttpRequest setPutBody(String str, String encoding) throws UnsupportedEncodingException{
        this.method = RequestMethod.PUT;
        // Throws NullPointerException for a null str.
        this.body = new ByteArrayInputStream(str.getBytes(encoding));
        return this;
    }

    /**
     * This will be appended to the base url of {@link RequestBuilder#create(String)}
     * @param path - path to append to the base url
     * @return this
     */
    public HttpRequest setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Sets the body of the request and switches it to POST
     * @param body - the body to send.
     * @param encoding - the charset used to encode the body
     * @return this
     */
    public HttpRequest setBody(String body, String encoding) throws UnsupportedEncodingException{
        this.method = RequestMethod.POST;
        this.body = new ByteArrayInputStream(body.getBytes(encoding));
        return this;
    }

    /**
     * Represents http response codes that are "successful" for this request. If the server returns with any other
     * status code, then the result is considered a failure.
     * @param statusCodes - Status codes that should be considered "successful"
     * @return this
     */
    public HttpRequest setStatusCodes(List<Integer> statusCodes) {
        response.setStatusCodes(statusCodes);
        return this;
    }

    /**
     * Joins the parameters into a form body, see {@link #encodeParams(Map)}, and switches to POST
     * @param params - map of params and values
     * @return this
     */
    public HttpRequest setFormParams(Map<String , String> params) {
        // Keys and values are joined without encoding, so pass them pre-encoded, as ApiRequest
        // does. A null map throws NullPointerException.
        this.method = RequestMethod.POST;
        this.body = encodeParams(params);
        return this;
    }

    /**
     * Sets the headers sent with the request
     * @return this
     */
    public HttpRequest setHeaders(Properties headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Sets the parameters appended to the query of the request uri
     * @return this
     */
    public HttpRequest setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
        return this;
    }

    /**
     * @param priority - priority to assign this request
     * @return this
     */
    public HttpRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * @return the response object of this request
     */
    public Response getResponse() {
        return response;
    }

    void setResponse(Response response){
        this.response = response;
    }

    public void appendIfNotEmpty(StringBuffer dst, String str) {
        if (str != null && str.length() > 0) {
            dst.append(str);
        }
    }

    /**
     * Detaches the callback so no further notifications reach it. When asked, the request is
     * cancelled first.
     */
    public void complete(boolean shouldCancel) {
        if(shouldCancel)cancel();
        callback = null;
    }

    /**
     * Joins the parameters in the map as key=value pairs separated by '&amp;' into a UTF-8 stream
     * @param params - params to join
     * @return stream of the joined params
     */
    public InputStream encodeParams(Map<String, String> params) {
        // "&" goes before every entry except the first, e.g. {a=1, b=2} gives "a=1&b=2" in the
        // map's iteration order. An empty map gives an empty stream. A null value is written as
        // "null".
        StringBuffer dst = new StringBuffer();
        boolean first = true;
        InputStream is = null;
        for (String key : params.keySet()) {
            appendIfNotEmpty(dst , first ? null : "&");
            dst.append(key).append('=').append(params.get(key));
            first = false;
        }
        try {
            is = new ByteArrayInputStream(dst.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available
        }
        return is;
    }

    public boolean isExecuted() {
        return executed;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getPath() {
        return path;
    }

    public int getPriority() {
        return priority;
    }

    public HttpRequest setGetMethod() {
        method = RequestMethod.GET;
        return this;
    }

    public HttpRequest setPostMethod() {
        method = RequestMethod.POST;
        return this;
    }

    public HttpRequest setHeadMethod() {
        method = RequestMethod.HEAD;
        return this;
    }

    public HttpRequest setPatchMethod() {
        method = RequestMethod.PATCH;
        return this;
    }

    public HttpRequest setDeleteMethod() {
        method = RequestMethod.DELETE;
        return this;
    }

    /**
     * Only a running task or the executed flag blocks a second call. The work runs in a
     * RequestTask, and results arrive through deliverResult.
     */
    public HttpRequest execute() {
        if (this.task != null || this.isExecuted())
            throw new IllegalStateException("Can't execute the same request more than once");
        task = new RequestTask();
        task.runTask(new HttpRequest[]{this});
        return this;
    }

    /**
     * Marks the request cancelled, stops the task with interruption and lets the engine abort
     * through the builder.
     */
    public void cancel() {
        cancelled = true;
        if (task != null) {
            task.stop();
            task = null;
        }
        getBuilder().cancel(this);
    }


    public RequestCallback getCallback() {
        return callback;
    }

    RequestBuilder getBuilder() {
        return builder;
    }

    RequestMethod getMethod() {
        return method;
    }

    public Map<String, String> getQueryParams(){
        return queryParams;
    }

    public Properties getHeaders() {
        return headers;
    }

    public org.apache.http.entity.mime.MultipartEntity getMultipartEntity() {
        return multipartEntity;
    }


    InputStream getBody() {
        return body;
    }

    /**
     * Post-decrement, so with retries 2 it returns true twice and then false, giving at most 3
     * attempts. After that the count goes negative and keeps returning false.
     */
    boolean consumeRetry() {
        return retries-- > 0;
    }

    /**
     * Builds the request uri from the base url, the path and the query parameters.
     */
    Uri buildUri() {
        if (this.path != null && this.path.startsWith("/"))
            this.path = this.path.substring(1);
        Uri.Builder b = Uri.parse(this.builder.getUrl()).buildUpon();
        if (this.path != null)
            b = b.appendEncodedPath(this.path);
        if(queryParams!=null && !queryParams.isEmpty()){
            for(Map.Entry<String, String> entry : queryParams.entrySet()){
            	b.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        
        return b.build();
    }

    /**
     * Uses the builder's parser and the class set by setParseClass.
     */
    void parseResponse() {
        response.parse(this.builder.getParser(), this.parseClass);
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Also drops the task reference, so a later cancel does not stop a finished task.
     */
    void markExecuted(boolean b) {
        executed = b;
        task = null;
    }


}
