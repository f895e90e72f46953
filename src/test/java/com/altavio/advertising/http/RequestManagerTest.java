/*
 * Drives RequestManager.postRequest end to end over real loopback sockets under Robolectric and
 * checks what reaches the callback and what goes out on the wire. The post helper builds
 * RequestParams and sends both callbacks into the shared answer field as "success …" or "failure
 * …" strings. awaitAnswer then polls that field while draining the main looper, because the
 * callback is expected to run there. One test runs a local HttpServer that records the raw
 * request. The other two point at a port whose socket was just closed, so the connection is
 * refused.
 */
package com.altavio.advertising.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.altavio.advertising.http.callback.RequestCallback;
import com.altavio.advertising.weight.LoadingDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    /**
     * Written by whichever callback fires and read by awaitAnswer. It stays set across calls, so a
     * test that posts more than once must clear it first, or awaitAnswer returns the old answer at
     * once.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();

    /**
     * Returns the params it built. showLoading follows whether a context was given, so passing
     * null asks for no loading dialog at all.
     */
    private RequestParams post(Context context, String url, LinkedHashMap<String, Object> params) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        requestParams.params = params;
        requestParams.showLoading = context != null;
        requestParams.loadingText = "加载中";
        // The callback only records its result behind a prefix, so an assertion compares one
        // string, such as "failure " followed by the message.
        RequestManager.getInstance().postRequest(context, requestParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                answer.set("success " + result);
            }

            @Override
            public void onFailure(String message) {
                answer.set("failure " + message);
            }
        });
        return requestParams;
    }

    /** The answer comes on the main thread, once the request's thread is done. */
    private String awaitAnswer() throws InterruptedException {
        // Allows ten seconds of wall-clock time, polled every 20 ms. On timeout the method returns
        // null, and the caller's assertEquals fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Robolectric's main looper runs posted tasks only when it is idled, so without this
            // the callback would never run and the loop would always time out.
            ShadowLooper.idleMainLooper();
        }
        return answer.get();
    }

    @Test
    public void postsStringsFileAndListThenReportsTheAnswer() throws Exception {
        final AtomicReference<String> received = new AtomicReference<>();
        // Binding to loopback with port 0 lets the system pick a free port, which is read back
        // later through getAddress. A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Drains the whole body before replying, so received holds the complete request
                // exactly as the client wrote it.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // Records the method, the Content-Type header and the body in one string, so every
                // assertion below can print the full request when it fails.
                received.set(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                        + "\n" + body.toString("UTF-8"));
                byte[] reply = "{\"code\":0}".getBytes("UTF-8");
                // The exact reply length is given, so the client sees a fixed-length body. The
                // test then expects that body back unchanged after "success ".
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        File file = File.createTempFile("shot", ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write("PNGDATA".getBytes("UTF-8"));
        out.close();
        try {
            // A LinkedHashMap keeps insertion order. The map mixes a string, a File, a list and a
            // null, so every kind of value the request has to encode is covered.
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("name", "读者");
            params.put("img", file);
            params.put("tags", Arrays.<Object>asList("a", 7));
            params.put("none", null);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            post(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/upload", params);
            // Read right after post returns and before the looper is drained, so the test requires
            // postRequest to show the dialog before it returns.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof LoadingDialog && loading.isShowing());

            assertEquals("success {\"code\":0}", awaitAnswer());
            // The dialog is expected to be dismissed by the time the answer has been delivered.
            assertFalse(loading.isShowing());
            String request = received.get();
            // A File among the params is expected to make the whole body multipart with a
            // generated boundary, string values included.
            assertTrue(request, request.startsWith("POST multipart/form-data; boundary="));
            assertTrue(request, request.contains("name=\"name\"\r\n\r\n读者\r\n"));
            assertTrue(request, request.contains("name=\"img\"; filename=\"" + file.getName() + "\""));
            assertTrue(request, request.contains("\r\n\r\nPNGDATA\r\n"));
            // Each item of the list is expected as its own part under the same name, and the 7 as
            // its decimal text.
            assertTrue(request, request.contains("name=\"tags\"\r\n\r\na\r\n"));
            assertTrue(request, request.contains("name=\"tags\"\r\n\r\n7\r\n"));
            // A null value is expected as a part with an empty body rather than being dropped.
            assertTrue(request, request.contains("name=\"none\"\r\n\r\n\r\n"));
        } finally {
            // Stops the server with no delay and removes the temp file, even when an assertion
            // above has failed.
            server.stop(0);
            file.delete();
        }
    }

    @Test
    public void refusedConnectionReportsTheFailureMessage() throws Exception {
        // Opening and at once closing a server socket on port 0 yields a loopback port with
        // nothing listening, so the POST is refused quickly instead of timing out.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        post(null, "http://127.0.0.1:" + port + "/upload", new LinkedHashMap<String, Object>());
        // The failure message is a fixed text rather than the exception's own message, so the
        // exact string can be compared.
        assertEquals("failure 网络异常，请稍后重试", awaitAnswer());
    }

    @Test
    public void requestsFromTheAppContextShareOneQueueAndShowNoDialog() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        for (int i = 0; i < 3; i++) {
            // Cleared each round, because awaitAnswer returns as soon as the field is non-null.
            answer.set(null);
            // The application context is not null, so showLoading is true here, yet the test
            // expects no dialog at the end: the dialog is expected only for an Activity.
            post(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + port + "/upload", new LinkedHashMap<String, Object>());
            assertEquals("failure 网络异常，请稍后重试", awaitAnswer());
        }
        int dispatchers = 0;
        // Counts live e threads across the whole JVM. Exactly three after three requests is taken
        // to mean that every request went through one queue, rather than each starting threads of
        // its own.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof com.b.a.f.e && thread.isAlive()) dispatchers++;
        }
        assertEquals(3, dispatchers);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
