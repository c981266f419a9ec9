/*
 * Runs the HTTP client end to end against an in-process com.sun HttpServer on a free loopback
 * port. Requests come from RequestBuilder, are configured through HttpRequest setters and run with
 * execute. They are checked through a Recorder callback and through what the server recorded. The
 * server has four contexts: /echo logs each request as one line and answers with it, /fail always
 * answers 500, /item returns a fixed key-value string for the parsers, and /slow blocks until
 * released so cancel can be tested. run() executes a request and pumps the Robolectric main looper
 * until the callback has seen start, finish and a result; the last test calls HttpClientEngine
 * directly.
 */
package com.rest.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * RequestBuilder -> HttpRequest.execute -> RequestCallback against a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private HttpServer server;
    private String baseUrl;
    /** What the server last received: "METHOD path?query|Authorization|Content-Type|body". */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Counts /fail hits so the retry test can see the first attempt plus the retries.
     */
    private final AtomicInteger failHits = new AtomicInteger();
    /**
     * Counted down when the slow handler is entered, so the cancel test can wait until the request
     * is really in flight.
     */
    private final CountDownLatch slowArrived = new CountDownLatch(1);
    /**
     * Holds the slow handler; stopServer releases it so no handler thread is left waiting up to 20
     * seconds.
     */
    private final CountDownLatch slowRelease = new CountDownLatch(1);

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; baseUrl is built from the real one after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each exchange its own thread, so a blocked /slow handler does not
        // stall other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/echo", ex -> {
            String body = read(ex.getRequestBody());
            String line = ex.getRequestMethod() + " " + ex.getRequestURI() + "|"
                    + ex.getRequestHeaders().getFirst("Authorization") + "|"
                    + ex.getRequestHeaders().getFirst("Content-Type") + "|" + body;
            received.add(line);
            // A query starting with "status=" sets the response code: for "status=404",
            // substring(7) is "404" and the answer is 404; any other query or none gives 201.
            String status = ex.getRequestURI().getQuery();
            int code = status != null && status.startsWith("status=")
                    ? Integer.parseInt(status.substring(7)) : 201;
            respond(ex, code, "echo:" + line);
        });
        // Always answers 500 with body "broken", whatever was sent.
        server.createContext("/fail", ex -> {
            failHits.incrementAndGet();
            respond(ex, 500, "broken");
        });
        server.createContext("/item", ex -> respond(ex, 200, "name=widget;count=7"));
        server.createContext("/slow", ex -> {
            slowArrived.countDown();
            try {
                slowRelease.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            respond(ex, 200, "late");
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Releases the slow handler before stopping, so it can answer and end instead of waiting
        // out its timeout.
        slowRelease.countDown();
        server.stop(0);
    }

    @Test
    public void getSendsPathQueryParamsAndHeaders() {
        HttpRequest request = RequestBuilder.create(baseUrl + "/").build();
        Map<String, String> query = new LinkedHashMap<String, String>();
        query.put("date", "20240101");
        // The space and ampersand check encoding: "a b&c" must arrive as a%20b%26c.
        query.put("q", "a b&c");
        Properties headers = new Properties();
        headers.setProperty("Authorization", "Bearer tok");
        request.setPath("/echo").setQueryParams(query).setHeaders(headers);

        Recorder recorder = run(request);

        // A GET with no body reports start, finish and success in that order.
        assertEquals(Arrays.asList("start", "finish", "success"), recorder.events);
        // A GET carries no Content-Type header and an empty body, so the echo line shows null and
        // nothing after the last separator.
        assertEquals("GET /echo?date=20240101&q=a%20b%26c|Bearer tok|null|",
                received.get(0));
        // 201, the echo default, counts as success when the request sets no status codes.
        assertEquals(201, recorder.response.getStatusCode());
        assertEquals("echo:" + received.get(0), recorder.response.getBody());
        assertTrue(request.isExecuted());
    }

    @Test
    public void pathAfterABaseWithoutTrailingSlashGetsOneSlash() {
        // A base without a trailing slash plus a path with a leading one gives exactly one slash;
        // a base that already has a path keeps it, so /echo plus /words becomes /echo/words.
        run(RequestBuilder.create(baseUrl).build().setPath("/echo"));
        run(RequestBuilder.create(baseUrl + "/echo").build().setPath("/words"));

        assertEquals("GET /echo|null|null|", received.get(0));
        assertEquals("GET /echo/words|null|null|", received.get(1));
    }

    @Test
    public void postSendsFormParamsAsBody() {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("grant_type", "authorization_code");
        form.put("code", "abc");
        // The path here has no leading slash and still reaches /echo.
        HttpRequest request = RequestBuilder.create(baseUrl).build()
                .setPath("echo").setFormParams(form);

        Recorder recorder = run(request);

        assertEquals("success", recorder.events.get(2));
        String line = received.get(0);
        // Form parameters make the request a POST whose body is the URL-encoded pairs in map
        // order.
        assertTrue(line, line.startsWith("POST /echo|"));
        assertTrue(line, line.endsWith("|grant_type=authorization_code&code=abc"));
    }

    @Test
    public void failingStatusIsRetriedThenReportedAsFailure() {
        // Two retries mean three requests in total, as the failHits assert checks.
        HttpRequest request = RequestBuilder.create(baseUrl).build().setPath("fail")
                .setRetries(2);

        Recorder recorder = run(request);

        assertEquals(3, failHits.get());
        assertEquals(Arrays.asList("start", "finish", "failure"), recorder.events);
        // The last 500 response, with its status and body, is what reaches onFailure.
        assertEquals(500, recorder.response.getStatusCode());
        assertEquals("broken", recorder.response.getBody());
        assertFalse(recorder.response.isSuccessful());
    }

    @Test
    public void statusCodesSetOnTheRequestDecideSuccess() {
        // One builder makes two independent requests here.
        RequestBuilder builder = RequestBuilder.create(baseUrl);
        // 404 succeeds because it is in this request's status codes; the other request gets 201,
        // which is not in its list of 200, so it fails even though 201 succeeds elsewhere.
        HttpRequest notFoundWanted = builder.build().setPath("echo")
                .setQueryParams(Collections.singletonMap("status", "404"))
                .setStatusCodes(Arrays.asList(404));
        HttpRequest createdNotWanted = builder.build().setPath("echo")
                .setStatusCodes(Arrays.asList(200));

        Recorder wanted = run(notFoundWanted);
        Recorder unwanted = run(createdNotWanted);

        assertEquals("success", wanted.events.get(2));
        assertEquals(404, wanted.response.getStatusCode());
        assertTrue(wanted.response.getBody().startsWith("echo:GET"));
        assertEquals("failure", unwanted.events.get(2));
        assertEquals(201, unwanted.response.getStatusCode());
    }

    @Test
    public void responseIsParsedIntoObjects() {
        ItemParser objectParser = new ItemParser();
        ResponseParser<Integer> countParser = new ResponseParser<Integer>(false) {
            @Override
            public Integer parse(InputStream is) {
                String s = read(is);
                // Takes everything after "count=": for "name=widget;count=7" that is index + 6,
                // giving "7" and then 7.
                return Integer.valueOf(s.substring(s.indexOf("count=") + 6));
            }
        };
        // The builder's object parser and the request's own count parser both act on the same
        // response: objectParser is called once and countParser yields 7.
        HttpRequest request = RequestBuilder.create(baseUrl).setParser(objectParser).build()
                .setPath("item").setParseClass(Item.class).setParser(countParser);

        Recorder recorder = run(request);

        assertEquals("success", recorder.events.get(2));
        assertEquals(1, objectParser.calls);
        // Parsing again through the response gives an Item whose name is taken from the body.
        Item item = recorder.response.parse(objectParser, Item.class);
        assertEquals("widget", item.name);
        assertEquals(Integer.valueOf(7), countParser.getResult());
    }

    @Test
    public void basicAuthAndMultipartBodyAreSent() throws Exception {
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("note", new StringBody("hello part"));
        // Credentials set on the builder are sent as a Basic Authorization header on the requests
        // it builds.
        HttpRequest request = RequestBuilder.create(baseUrl).setCredentials("u", "p").build()
                .setPath("echo").setMultipartEntity(entity);

        Recorder recorder = run(request);

        assertEquals("success", recorder.events.get(2));
        // A limit of 4 keeps any "|" inside the multipart body within the last part.
        String[] parts = received.get(0).split("\\|", 4);
        assertEquals("POST /echo", parts[0]);
        assertEquals("Basic dTpw", parts[1]);
        // The multipart entity supplies its own content type with a boundary.
        assertTrue(parts[2], parts[2].startsWith("multipart/form-data; boundary="));
        assertTrue(parts[3], parts[3].contains("name=\"note\"") && parts[3].contains("hello part"));
    }

    @Test
    public void cancelDisconnectsARunningRequest() throws Exception {
        final RequestBuilder builder = RequestBuilder.create(baseUrl);
        final HttpRequest request = builder.build().setPath("slow");
        final Response[] result = new Response[1];
        // builder.execute runs synchronously on this worker thread, which leaves the test thread
        // free to cancel.
        Thread worker = new Thread(() -> result[0] = builder.execute(request));
        worker.start();
        assertTrue(slowArrived.await(10, TimeUnit.SECONDS));

        request.cancel();
        // If cancel did not disconnect, the worker would still be blocked on /slow after 5 seconds
        // and the next assert would fail.
        worker.join(5000);

        assertFalse("still waiting for the server", worker.isAlive());
        assertTrue(request.isCancelled());
        assertFalse(result[0].isSuccessful());
        // A cancelled request yields a response that is not successful and has status 0.
        assertEquals(0, result[0].getStatusCode());
    }

    @Test
    public void httpClientEngineSendsTheSameRequest() {
        RequestBuilder builder = RequestBuilder.create(baseUrl).setCredentials("u", "p");
        HttpClientEngine engine = new HttpClientEngine();
        // init hands the builder's settings, here the Basic credentials, to the engine before
        // execute.
        engine.init(builder);
        // Query 202 sets the echo's answer code, and the form parameters make it a POST with body
        // a=1.
        HttpRequest request = builder.build().setPath("echo")
                .setQueryParams(Collections.singletonMap("status", "202"))
                .setFormParams(Collections.singletonMap("a", "1"));

        Response response = engine.execute(request);

        assertEquals("POST /echo?status=202|Basic dTpw|null|a=1", received.get(0));
        assertEquals(202, response.getStatusCode());
        assertTrue(response.isSuccessful());
        // The engine also stores the response on the request.
        assertEquals("echo:" + received.get(0), request.getResponse().getBody());
    }

    /** Executes the request and idles the main looper until the callback has finished. */
    private static Recorder run(HttpRequest request) {
        Recorder recorder = new Recorder();
        request.setCallback(recorder).execute();
        // Polls for up to 20 seconds for three events: start, finish, then success or failure.
        // Each pass idles the main looper, where the callback is delivered, and sleeps 5 ms so the
        // background work can progress.
        long end = System.currentTimeMillis() + 20000;
        while (recorder.events.size() < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A timeout leaves response null and fails here, listing the events that did arrive.
        assertNotNull("no result delivered: " + recorder.events, recorder.response);
        return recorder;
    }

    /**
     * Records callback names in call order and keeps the Response passed to onSuccess or
     * onFailure.
     */
    static class Recorder implements RequestCallback {
        final List<String> events = new ArrayList<String>();
        Response response;

        public void onStart(HttpRequest req) { events.add("start"); }
        public void onFinish(HttpRequest req) { events.add("finish"); }
        public void onCancel(HttpRequest req) { events.add("cancel"); }
        public void onSuccess(HttpRequest req, Response resp) { response = resp; events.add("success"); }
        public void onFailure(HttpRequest req, Response resp) { response = resp; events.add("failure"); }
    }

    static class Item {
        String name;
    }

    /** Parses "name=...;..." in the background (async). */
    static class ItemParser extends ObjectParser {
        /**
         * Counts parse calls so a test can check how often the client used this parser.
         */
        int calls;

        ItemParser() {
            super(true);
        }

        @Override
        public <T> T parse(String in, Class<T> dataClass) {
            calls++;
            Item item = new Item();
            // Skips the five characters of "name=" and stops at the first ';':
            // "name=widget;count=7" gives "widget".
            item.name = in.substring(5, in.indexOf(';'));
            return dataClass.cast(item);
        }
    }

    private static void respond(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // Sending the exact byte count gives a fixed-length response; closing the body stream ends
        // the exchange.
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4 KB chunks until end of stream, then decodes the bytes as UTF-8.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // The IOException is rethrown unchecked so callers need not handle a checked
            // exception.
            throw new RuntimeException(e);
        }
    }
}
