// Stand-in for the object storage (OSS) the app puts pictures into, which can't be had: an HTTP
// server on loopback (its address goes into the app's setting "oss.endpoint") that keeps each PUT
// file under its path, with the app server's call the storage is to make afterwards (the
// x-oss-callback-servant and -func headers), and serves it back on GET.
package com.vellara.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssStandIn {
    private final HttpServer server;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> callbacks = new ConcurrentHashMap<>();

    public OssStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("PUT".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                objects.put(path, in.readAllBytes());
            }
            callbacks.put(path, exchange.getRequestHeaders().getFirst("x-oss-callback-servant") + "."
                    + exchange.getRequestHeaders().getFirst("x-oss-callback-func"));
            exchange.sendResponseHeaders(200, -1);
        } else if ("GET".equals(exchange.getRequestMethod()) && objects.containsKey(path)) {
            byte[] body = objects.get(path);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    /** The address to put into "oss.endpoint". */
    public String getEndpoint() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The file kept under path, or null. */
    public byte[] object(String path) {
        return objects.get(path);
    }

    /** The app server's call ("servant.func") to make for the file under path. */
    public String callback(String path) {
        return callbacks.get(path);
    }

    public void stop() {
        server.stop(0);
    }
}
