/*
 * One request to the backend stand-in: its path and all its parameters (query, form body and the
 * top-level values of a JSON body merged), with the helpers handlers use to read them.
 */
package com.melnetor.e.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Request {
    public final String method;
    public final String host;
    public final String path;
    public final String body;
    public final Map<String, String> params = new HashMap<>();
    private final HttpExchange exchange;

    private Request(HttpExchange ex, String body) {
        this.exchange = ex;
        this.method = ex.getRequestMethod();
        this.host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost()
                : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        this.path = ex.getRequestURI().getPath();
        this.body = body;
    }

    static Request of(HttpExchange ex) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        Request r = new Request(ex, buf.toString("UTF-8"));
        r.parseForm(ex.getRequestURI().getRawQuery());
        String trimmed = r.body.trim();
        if (trimmed.startsWith("{")) {
            JSONObject json = new JSONObject(trimmed);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                r.params.put(k, json.optString(k));
            }
        } else {
            r.parseForm(r.body);
        }
        return r;
    }

    private void parseForm(String raw) throws Exception {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            params.put(k, v);
        }
    }

    /** Dispatch key: _tag_, else cmd, else the path. */
    public String key() {
        String tag = param("_tag_");
        if (!tag.isEmpty()) {
            return tag;
        }
        String cmd = param("cmd");
        return cmd.isEmpty() ? path : cmd;
    }

    /** The parameter's value, "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** A request header, "" when absent. */
    public String header(String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** {"Code":"200","Result":result} — the envelope the app's ParseOut calls unwrap. */
    public static String ok(Object result) {
        return envelope("Code", "200", "Result", result);
    }

    /** {"Code":code,"Message":message} — an envelope that the ParseOut calls report as failed. */
    public static String fail(String code, String message) {
        return envelope("Code", code, "Message", message);
    }

    /** A JSON object from key/value pairs. */
    public static String envelope(Object... pairs) {
        return obj(pairs).toString();
    }

    /** A JSONObject from key/value pairs (a null value becomes JSON null). */
    public static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
