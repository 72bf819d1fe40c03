/*
 * The app's backend stand-in (test source root): a small JDK HTTP server on 127.0.0.1 that the
 * app's plain-http requests reach through the JVM's http.proxyHost/http.proxyPort settings.
 * Each request is dispatched by its _tag_ parameter (query, form or JSON body), else cmd, else
 * the URL path, to the handler registered under that key (see Handlers.java). Answers are
 * computed from the request and the in-memory data seeded from seed.json.
 */
package com.melnetor.e.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Computes the response body of one operation; may change the data. */
    public interface Handler {
        String handle(Request request, JSONObject data) throws Exception;
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static final Map<String, String[]> FAULTS = new HashMap<>();
    private static HttpServer server;
    private static JSONObject data;

    private StubServer() {
    }

    /** Starts the server once, loads the seed, and points the JVM's http proxy at it. Returns the port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            Handlers.registerAll();
            server.start();
            reset();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
        return port;
    }

    /** Reloads the seed data and drops all faults. */
    public static synchronized void reset() {
        try {
            data = new JSONObject(readSeed());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException("seed.json is not valid JSON", e);
        }
        FAULTS.clear();
    }

    /** The live data (read or change it only while holding StubServer.class). */
    public static synchronized JSONObject data() {
        return data;
    }

    public static synchronized void register(String key, Handler handler) {
        HANDLERS.put(key, handler);
    }

    /** Makes the operation under key answer this status and body until reset() (for error-path tests). */
    public static synchronized void fault(String key, int status, String body) {
        FAULTS.put(key, new String[]{String.valueOf(status), body});
    }

    private static void serve(HttpExchange ex) {
        int status = 200;
        String body;
        try {
            Request req = Request.of(ex);
            String key = req.key();
            synchronized (StubServer.class) {
                String[] fault = FAULTS.get(key);
                Handler h = HANDLERS.get(key);
                if (fault != null) {
                    status = Integer.parseInt(fault[0]);
                    body = fault[1];
                } else if (h == null) {
                    status = 404;
                    body = "no handler for " + key;
                } else {
                    body = h.handle(req, data);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        try {
            byte[] out = (body == null ? "" : body).getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
            ex.close();
        }
    }

    private static String readSeed() {
        String name = "com/melnetor/e/stub/seed.json";
        try (InputStream in = open(name)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    private static InputStream open(String name) throws Exception {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name);
        return in != null ? in : new FileInputStream(new File("stubs/server/" + name));
    }
}
