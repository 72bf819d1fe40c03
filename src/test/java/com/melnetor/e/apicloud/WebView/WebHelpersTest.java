/*
 * Checks the web views that carry JavaScript bridges on their own: BaseWebView's page-to-app
 * callbacks, and the city and date pickers, which load either a portal page or a bundled asset.
 * Each test gets a fresh Activity and a local HTTP server that answers every request with 200. The
 * JVM's http.proxyHost and http.proxyPort point at that server, so requests to the portal host
 * reach it; tearDown stops the server and restores the old proxy settings. Bridge methods are
 * called from a separate thread and the main looper is idled afterwards, so work they post to the
 * UI thread has run before the assertions.
 */
package com.melnetor.e.apicloud.WebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebHelpersTest {

    /**
     * Base address of the portal pages; its host is reached only through the proxy set in setUp.
     */
    private static final String REMOTE = "http://portal.example/mobile/";
    private Activity activity;
    private HttpServer portal;
    /**
     * The previous proxy settings, possibly null, restored in tearDown.
     */
    private String oldHost, oldPort;
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the portal is reached through this machine's proxy, which answers every page with 200
        portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Bound to port 0, which picks a free port; the handler sends 200 with no body (length -1)
        // for every path.
        portal.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        portal.start();
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(portal.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        portal.stop(0);
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
    }

    private static void restore(String key, String value) {
        // A null old value clears the key instead, because System.setProperty rejects a null
        // value.
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    private WebView attachedWebView() {
        WebView web = new WebView(activity);
        activity.setContentView(web);
        return web;
    }

    private static void waitForLoad(WebView web) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s in all, idling the main looper on each pass,
        // and stops early once any URL has loaded; on timeout it returns quietly and leaves the
        // assertion to fail.
        for (int i = 0; i < 100 && Shadows.shadowOf(web).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Calls the bridge from another thread, as the page's JavaScript does. */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread t = new Thread(call);
        t.start();
        t.join();
        // The join lets the call finish first, and the idle then runs whatever it posted to the
        // main thread.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void baseWebViewHandsPageJsonBackAndCloses() throws Exception {
        final BaseWebView web = new BaseWebView(activity, null);
        activity.setContentView(web);
        web.show();
        web.setCallDataFunc(new BaseWebView.CallDataInfoInterface() {
            @Override
            public void getBackDataInfo(JSONObject jsonObj) {
                got.add(jsonObj.optString("cityName"));
            }
        });
        web.setBackListener(new BaseWebView.OnBackListener() {
            @Override
            public void callBack() {
                got.add("back");
            }
        });
        assertSame(web, Shadows.shadowOf(web).getJavascriptInterface("trigp"));
        // The first entries show that a valid send fires the back listener before the data
        // callback; of the bad-JSON send and closeWin, only one adds a further back, and neither
        // reaches the data callback.
        fromPage(() -> web.sendParam("{\"cityName\":\"上海\"}"));
        fromPage(() -> web.sendParam("not json"));
        fromPage(web::closeWin);
        assertEquals("[back, 上海, back]", got.toString());
    }

    @Test
    public void baseWebViewBuiltInCodeGetsItsBridge() {
        // Both the one-argument and the three-argument constructors register the view under trigp.
        BaseWebView plain = new BaseWebView(activity);
        BaseWebView styled = new BaseWebView(activity, null, 0);
        assertSame(plain, Shadows.shadowOf(plain).getJavascriptInterface("trigp"));
        assertSame(styled, Shadows.shadowOf(styled).getJavascriptInterface("trigp"));
    }

    @Test
    public void cityPageFallsBackToLocalAssetWhenPortalDoesNotAnswer() throws Exception {
        // Stopping the server first leaves the portal unreachable through the proxy, which makes
        // the picker choose the bundled asset.
        portal.stop(0);
        Context app = activity.getApplicationContext();
        // The cached plane cities written here are what show() later passes to getCityInfo.
        app.getSharedPreferences("trigp_XP_getCityInfo", Context.MODE_PRIVATE).edit()
                .putString("planesCityString", "[{\"name\":\"长春\"}]").commit();
        final WebView web = attachedWebView();
        final CityInfoWebView city = new CityInfoWebView();
        city.initView(activity, web, REMOTE + "cityInfo_domestic.html",
                new JSONObject("{\"currentCity\":\"长春市\",\"lng\":\"125.3\",\"lat\":\"43.8\"}"));
        waitForLoad(web);
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/cityInfo_domestic.html", page);
        // Also checks that the loaded file name really exists in the app's assets.
        assertTrue(Arrays.asList(app.getAssets().list("")).contains(page.substring(page.lastIndexOf('/') + 1)));

        city.show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // show() calls getCityInfo with the cached JSON unquoted, the current city in double
        // quotes, and lng and lat as single-quoted strings.
        assertEquals("javascript:getCityInfo([{\"name\":\"长春\"}],\"长春市\",'125.3','43.8')", Shadows.shadowOf(web).getLastLoadedUrl());
        city.setCallFunc(new CityInfoInterface() {
            @Override
            public void getSelectedCityInfo(JSONObject jsonObj) {
                got.add(jsonObj.optString("name"));
            }
        });
        assertSame(city, Shadows.shadowOf(web).getJavascriptInterface("CityInfo"));
        // A selected city reaches the callback and the web view is hidden.
        fromPage(() -> city.getCityInfo("{\"name\":\"长春\"}"));
        assertEquals("[长春]", got.toString());
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void datePageLoadsFromPortalWhenItAnswersAndHandsDateBack() throws Exception {
        final WebView web = attachedWebView();
        final DateWebView date = new DateWebView();
        date.initView(activity, web, REMOTE + "calendar.html", new JSONObject());
        waitForLoad(web);
        // While the server answers, the remote page URL is loaded unchanged.
        assertEquals(REMOTE + "calendar.html", Shadows.shadowOf(web).getLastLoadedUrl());
        date.setCallFunc(new DateInfoInterface() {
            @Override
            public void getSelectedDateInfo(JSONObject jsonObj) {
                got.add(jsonObj.optString("startTime"));
            }
        });
        date.show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        // Picking a date hands it to the callback, hides the view and calls clearInfo() on the
        // page.
        fromPage(() -> date.getDateInfo("{\"startTime\":\"2026-12-20\"}"));
        assertEquals("[2026-12-20]", got.toString());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("javascript:clearInfo()", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
