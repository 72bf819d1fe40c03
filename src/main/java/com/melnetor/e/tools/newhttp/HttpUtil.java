/*
 * Every public method funnels into send with a fixed pair of flags: withHeader adds the platform
 * and usercode headers, and parseOut unwraps the JSON envelope. send reads the user code from the
 * keys preferences and calls onStart on the calling thread. It then runs request on a new thread
 * and posts exactly one of onSucceed or onFailed to the main looper. request builds the URL or
 * form body, performs the HttpURLConnection exchange, and returns the body as text, throwing on
 * any status outside 2xx.
 */
package com.melnetor.e.tools.newhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.common.commonutils.CommonMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求：后台线程发送，回调在主线程。
 * 普通方法把返回内容原样交给 onSucceed；ParseOut 方法拆开 {"Code":"200","Result":…} 外壳，
 * 只把 Result 交给 onSucceed，Code 不是 200 时把 Message 交给 onFailed。
 * WithHeader 方法另带上已登录用户的请求头。
 */
public class HttpUtil {

    public interface HttpBack {
        void onStart();

        void onSucceed(String response);

        void onFailed(String error);
    }

    /**
     * In milliseconds, applied separately to connecting and to each read, so a slow response can
     * take longer than 15 s in total.
     */
    private static final int TIMEOUT = 15000;

    /**
     * With no params the URL is sent unchanged.
     */
    public static void sendGetRequest(Context context, String url, HttpBack back) {
        send(context, "GET", url, null, false, false, back);
    }

    public static void sendGetRequest(Context context, String url, Map<String, Object> params, HttpBack back) {
        send(context, "GET", url, params, false, false, back);
    }

    public static void sendPostRequest(Context context, String url, Map<String, Object> params, HttpBack back) {
        send(context, "POST", url, params, false, false, back);
    }

    /**
     * The only variant where the caller chooses parseOut; it never adds the headers.
     */
    public static void sendPostRequest(Context context, String url, Map<String, Object> params, boolean parseOut, HttpBack back) {
        send(context, "POST", url, params, false, parseOut, back);
    }

    public static void sendGetRequestWithHeader(Context context, String url, Map<String, Object> params, HttpBack back) {
        send(context, "GET", url, params, true, false, back);
    }

    public static void sendPostRequestWithHeader(Context context, String url, Map<String, Object> params, HttpBack back) {
        send(context, "POST", url, params, true, false, back);
    }

    public static void sendGetRequestWithHeaderParseOut(Context context, String url, Map<String, Object> params, HttpBack back) {
        send(context, "GET", url, params, true, true, back);
    }

    public static void sendPostRequestWithHeaderParseOut(Context context, String url, Map<String, Object> params, HttpBack back) {
        send(context, "POST", url, params, true, true, back);
    }

    private static void send(final Context context, final String method, final String url, final Map<String, Object> params,
                             final boolean withHeader, final boolean parseOut, final HttpBack back) {
        // This main-looper Handler is how the worker thread hands its outcome back, so every
        // callback except onStart runs on the main thread whichever thread called send.
        final Handler main = new Handler(Looper.getMainLooper());
        // Read before the thread starts. With withHeader set but a null context, or with no saved
        // user_code, the usercode header is still sent with an empty string.
        final String userCode = withHeader && context != null
                ? context.getSharedPreferences("keys", Context.MODE_PRIVATE).getString("user_code", "") : "";
        // Runs synchronously on the caller's thread, before any network work begins.
        back.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = request(method, url, params, userCode, withHeader);
                } catch (SocketTimeoutException e) {
                    // SocketTimeoutException is caught ahead of the general catch, so a timeout
                    // gets HMCommon.TIMEOUT while every other failure, including a non-2xx status,
                    // gets HMCommon.NETREEOR.
                    error = HMCommon.TIMEOUT;
                } catch (Exception e) {
                    LogUtils.e("请求失败 " + url + " " + e);
                    error = HMCommon.NETREEOR;
                }
                // Copied into final locals because the anonymous Runnable below can only capture
                // final variables.
                final String ok = body;
                final String fail = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Exactly one callback fires: an error wins; otherwise the raw body or the
                        // unwrapped Result is delivered.
                        if (fail != null) {
                            back.onFailed(fail);
                        } else if (!parseOut) {
                            back.onSucceed(ok);
                        } else {
                            deliverResult(ok, back);
                        }
                    }
                });
            }
        }).start();
    }

    /** 拆开外壳：Code 为 200 时交出 Result，否则交出 Message */
    private static void deliverResult(String body, HttpBack back) {
        JSONObject json;
        try {
            // A body that is not a JSON object, such as an HTML page returned with status 200,
            // ends up as the parse-failure message.
            json = new JSONObject(body);
        } catch (Exception e) {
            back.onFailed("数据解析失败");
            return;
        }
        // Code is compared as text. A numeric 200 in the JSON also matches, because optString
        // converts it to the string 200.
        if ("200".equals(json.optString("Code"))) {
            // optString gives an empty string when Result is absent, and gives a nested object or
            // array as its JSON text.
            back.onSucceed(json.optString("Result"));
        } else {
            String msg = json.optString("Message");
            // An absent or empty Message falls back to a generic text, so onFailed never receives
            // an empty string from here.
            back.onFailed(msg.isEmpty() ? "请求失败" : msg);
        }
    }

    private static String request(String method, String url, Map<String, Object> params, String userCode,
                                  boolean withHeader) throws Exception {
        // Params are encoded once by CommonMethod.getRequestData and used either as the GET query
        // string or as the POST form body. Null params give an empty query.
        String query = params == null ? "" : CommonMethod.getRequestData(params, "UTF-8").toString();
        String target = url;
        if ("GET".equals(method) && !query.isEmpty()) {
            // Choosing the separator: path gets ?, path?x=1 gets &, and path? or path& gets
            // nothing, so path? with k=v becomes path?k=v.
            target = url + (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod(method);
        if (withHeader) {
            conn.setRequestProperty("platform", "android");
            // The headers are set before the body is written, since HttpURLConnection rejects new
            // request properties once it has connected.
            conn.setRequestProperty("usercode", userCode);
        }
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
            // This is sent even when the query is empty, in which case a zero-length body is
            // posted.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
        }
        // getResponseCode sends the request and waits for the status line; a timeout here surfaces
        // as SocketTimeoutException.
        int code = conn.getResponseCode();
        // Any status outside 200 to 299, such as 304 or 404, throws IOException, and the caller
        // receives it as the network error text.
        if (code < 200 || code >= 300) {
            conn.disconnect();
            throw new java.io.IOException("HTTP " + code);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        // Loops until read returns -1 at end of stream. The 4096-byte buffer limits each chunk,
        // not the total size of the body.
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        conn.disconnect();
        // The body is decoded as UTF-8 whatever charset the response declares.
        return buf.toString("UTF-8");
    }
}
