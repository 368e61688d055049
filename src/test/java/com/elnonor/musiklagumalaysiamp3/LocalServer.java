package com.elnonor.musiklagumalaysiamp3;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Serves bytes over HTTP on 127.0.0.1, for the tests and StartApp. A held path sends the first
 * half of its bytes and the rest only after release(). Unserved paths answer 404.
 */
public class LocalServer {
    private final HttpServer server;
    private final CountDownLatch released = new CountDownLatch(1);
    /** Whether answers leave out their length, as a chunked stream does. */
    public boolean lengthless;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String serve(String path, byte[] body, boolean held) {
        server.createContext(path, exchange -> {
            // A length of 0 makes HttpServer send the body chunked. lengthless is read on each
            // request, so setting it also affects paths served earlier.
            exchange.sendResponseHeaders(200, lengthless ? 0 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                int sent = 0;
                if (held) {
                    sent = body.length / 2;
                    out.write(body, 0, sent);
                    out.flush();
                    // If release never comes, the wait ends after 20 seconds and the rest is sent
                    // anyway.
                    released.await(20, TimeUnit.SECONDS);
                }
                out.write(body, sent, body.length - sent);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void release() {
        released.countDown();
    }

    public void stop() {
        release();
        server.stop(0);
    }
}
