/*
 * Runs HttpUtils.httpReq against a JDK HttpServer on the loopback address and waits for the
 * callback, which runs on the request's own thread. The callback puts whatever it receives, body
 * or exception, into a one-slot queue that the test thread reads.
 */
package com.fenvivan.Xproject2D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class HttpUtilsTest {

    private HttpServer server;
    private String base;
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);
    private final HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onFinish(String response) {
            results.add(response);
        }

        @Override
        public void onError(Exception e) {
            results.add(e);
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verify", exchange -> {
            // Echoes the query string back, so the test can see that the URL arrived intact.
            byte[] body = ("{\"returnCode\":1,\"query\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Object result() throws InterruptedException {
        // Returns null after 10 seconds without a callback, and the assertion then fails.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void theBodyReachesOnFinish() throws Exception {
        HttpUtils.httpReq(base + "/verify?userID=u1&sessionID=s1", callBack);
        assertEquals("{\"returnCode\":1,\"query\":\"userID=u1&sessionID=s1\"}", result());
    }

    @Test
    public void anErrorStatusAndARefusedConnectionReachOnError() throws Exception {
        HttpUtils.httpReq(base + "/broken", callBack);
        assertTrue(result() instanceof Exception);

        // Stopping the server first makes the second request meet a closed port, so the refused
        // connection goes to onError. Each result is taken before the next request starts, which
        // keeps the one-slot queue from overflowing.
        server.stop(0);
        HttpUtils.httpReq(base + "/verify", callBack);
        assertTrue(result() instanceof Exception);
    }
}
