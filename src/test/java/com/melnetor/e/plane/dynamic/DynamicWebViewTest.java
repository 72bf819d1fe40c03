/*
 * Checks BaseWebView's JavaScript bridge and its URL loading. fromPage runs each bridge call on a
 * new thread, as a page would call it, then idles the main looper. Callbacks set with
 * setCallDataFunc and setBackListener record what the view hands back.
 */
package com.melnetor.e.plane.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicWebViewTest {

    /**
     * join waits for the calling thread before idling, so anything it posted to the main looper is
     * queued when the looper runs.
     */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread t = new Thread(call);
        t.start();
        t.join();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cityBridgeHandsJsonBackAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final BaseWebView web = new BaseWebView(activity, null);
        activity.setContentView(web);
        final List<String> got = new ArrayList<>();
        web.show();
        web.setCallDataFunc(new BaseWebView.CallDataInfoInterface() {
            @Override
            public void getBackDataInfo(JSONObject info) {
                got.add(info.optString("city"));
            }
        });
        web.setBackListener(new BaseWebView.OnBackListener() {
            @Override
            public void callBack() {
                got.add("back");
            }
        });
        assertSame(web, Shadows.shadowOf(web).getJavascriptInterface("CityInfo"));
        // The first element of got is "back", so the well-formed JSON first triggers the back
        // callback and then passes the city. The broken JSON adds nothing, and closeWin adds the
        // final "back".
        fromPage(() -> web.getCityInfo("{\"city\":\"北京\"}"));
        fromPage(() -> web.getCityInfo("{broken"));
        fromPage(web::closeWin);
        assertEquals("[back, 北京, back]", got.toString());
    }

    @Test
    public void viewMadeInCodeLoadsTheGivenPage() {
        // The one-argument constructor builds the view in code, with no attribute set.
        BaseWebView web = new BaseWebView(Robolectric.buildActivity(Activity.class).setup().get());
        web.startWebViewUrl("file:///android_asset/cityInfo_domestic.html");
        assertEquals("file:///android_asset/cityInfo_domestic.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
