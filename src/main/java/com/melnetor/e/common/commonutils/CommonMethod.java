/*
 * Static helpers for date strings and request parameters. Each date method creates its own
 * SimpleDateFormat with Locale.CHINA, using the device's time zone. getNewKeyByHashMap and
 * getRequestData produce two request shapes: the whole map as one JSON string under a single key,
 * or a URL-encoded form string.
 */
package com.melnetor.e.common.commonutils;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 公共方法：日期与请求参数
 */
public class CommonMethod {

    /**
     * Milliseconds per day, used by getDaySub.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** "yyyy-MM-dd" → "MM月dd日"，无法解析时原样返回 */
    public static String formatTime(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(d);
        } catch (Exception e) {
            // Unparseable input is returned unchanged so there is always text to show; a null date
            // is caught as well and comes back as null.
            return date;
        }
    }

    /** 当天日期 yyyy-MM-dd */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** 当前时间 yyyyMMddHHmmss */
    public static String getTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** endDate 比 beginDate 晚的天数（yyyy-MM-dd），无法解析时为 0 */
    public static long getDaySub(String beginDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Truncating division: dates 36 hours apart give 1, and passing them in reverse order
            // gives a negative count.
            return (format.parse(endDate).getTime() - format.parse(beginDate).getTime()) / DAY;
        } catch (ParseException e) {
            // Only ParseException is caught here, so a null argument throws NullPointerException
            // out of this method.
            return 0;
        }
    }

    /** 把整组参数转成 JSON，放在 key 下作为唯一参数 */
    public static HashMap<String, Object> getNewKeyByHashMap(HashMap<String, Object> map, String key) {
        HashMap<String, Object> result = new HashMap<>();
        // JSONObject converts the values; for example, a map {a=1} under key "data" becomes
        // {data="{\"a\":1}"}.
        result.put(key, new JSONObject(map).toString());
        return result;
    }

    /** 参数拼成 k=v&k=v，值按 encode 编码，null 值记为空串 */
    public static StringBuffer getRequestData(Map<String, Object> params, String encode) {
        StringBuffer sb = new StringBuffer();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // An ampersand goes before every pair except the first, so an empty map gives an
                // empty buffer.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object v = e.getValue();
                // Keys and values are both encoded; with UTF-8, a value "a b&c" becomes "a+b%26c".
                // Pairs follow the map's iteration order.
                sb.append(URLEncoder.encode(e.getKey(), encode)).append('=')
                        .append(URLEncoder.encode(v == null ? "" : String.valueOf(v), encode));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked IllegalArgumentException that carries
            // the name.
            throw new IllegalArgumentException(encode, e);
        }
        return sb;
    }
}
