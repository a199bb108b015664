/*
 * Runs StringRequest end to end against a local HTTP server. One path sends Latin-1 text labelled
 * as such, one sends UTF-8 bytes under a charset name Java does not know, and one path is never
 * registered. A real Volley queue with no cache fetches each path in turn, and fetch blocks until
 * a listener puts the result or the error into received.
 */
package com.google.android.gms.b;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.solvano.battery.saver.master.AppTest;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

public class StringRequestTest extends AppTest {

    /**
     * Holds whatever either listener delivers, a String on success or a VolleyError on failure, so
     * one poll covers both outcomes.
     */
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

    private static void serve(HttpServer server, String path, String type, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private Object fetch(RequestQueue queue, HttpServer server, String path) throws Exception {
        String url = new URL("http", server.getAddress().getAddress().getHostAddress(),
                server.getAddress().getPort(), path).toString();
        queue.add(new StringRequest(Request.Method.GET, url, received::add, received::add));
        return received.poll(20, SECONDS);
    }

    @Test
    public void stringRequestDecodesWithResponseCharsetThroughVolley() throws Exception {
        byte[] utf8 = "Grüße".getBytes(UTF_8);
        // Port 0 lets the system pick a free port, which fetch reads back from getAddress.
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve(server, "/latin", "text/plain; charset=ISO-8859-1", "Café crème".getBytes(ISO_8859_1));
        serve(server, "/odd", "text/plain; charset=x-unknown", utf8);
        server.start();
        // One network thread makes requests run one at a time, and a delivery executor of
        // Runnable::run calls the listeners on that thread instead of the Android main looper.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1,
                new ExecutorDelivery(Runnable::run));
        queue.start();
        try {
            assertEquals("Café crème", fetch(queue, server, "/latin"));
            // x-unknown makes new String throw UnsupportedEncodingException, so the expected text
            // is the UTF-8 bytes decoded with the platform default.
            assertEquals(new String(utf8, Charset.defaultCharset()), fetch(queue, server, "/odd"));
            // No context serves /missing, so the server answers 404 and Volley reports a
            // ServerError carrying that status.
            ServerError missing = (ServerError) fetch(queue, server, "/missing");
            assertEquals(404, missing.networkResponse.statusCode);
        } finally {
            queue.stop();
            server.stop(0);
        }
    }
}
