/*
 * A transparent WebView whose page calls two bridge methods and into which the native side pushes
 * a location. Location delivery works in either order. iniWebClient stores the JSON and sends it
 * at once only if a load has finished; otherwise onPageFinished sends the stored value. Bridge
 * calls arrive off the UI thread, so both methods post their work back to it.
 */
package com.melnetor.e.hotels.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盖在页面上的城市选择网页（平时隐藏）。网页通过"CityInfo"对象的getCityInfo回传所选城市，
 * closeWin关闭自己；iniWebClient把当前定位交给网页（cityInfo(定位JSON)）。
 */
public class AlphaWebView extends WebView {

    private onExecuteListener listener;
    private onFinishListener finishListener;
    /**
     * The last location given to iniWebClient, kept so it can be sent when the page finishes
     * loading.
     */
    private JSONObject location;
    /**
     * Set by onPageFinished; iniWebClient checks it to decide whether to send right away.
     */
    private boolean pageFinished = false;

    public interface onExecuteListener {
        void onSubmit(JSONObject obj);
    }

    public interface onFinishListener {
        void onFinishPage();
    }

    public AlphaWebView(Context context) {
        // Passes null attrs so both constructors share the settings below.
        this(context, null);
    }

    public AlphaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // JavaScript has to be on for the page to call the bridge and for the javascript: URL in
        // sendLocation.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // The transparent background lets the screen beneath show through the overlay.
        setBackgroundColor(Color.TRANSPARENT);
        // Exposes this object to the page as CityInfo; the page can call only the methods marked
        // @JavascriptInterface.
        addJavascriptInterface(this, "CityInfo");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinished = true;
                // Sends a location stored before the load finished; if none was set, nothing
                // happens.
                sendLocation();
                if (finishListener != null) {
                    finishListener.onFinishPage();
                }
            }
        });
    }

    public void setListener(onExecuteListener listener) {
        this.listener = listener;
    }

    public void setFinishListener(onFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * 把定位结果交给网页；网页还没加载完时，加载完再交
     */
    public void iniWebClient(JSONObject obj) {
        location = obj;
        if (pageFinished) {
            sendLocation();
        }
    }

    private void sendLocation() {
        if (location != null) {
            // The JSON text goes in unquoted as the argument, so the page receives an object, not
            // a string.
            loadUrl("javascript:cityInfo(" + location.toString() + ")");
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * 网页回传所选城市（JSON：dataValue城市名、dataSzm三字码、dataSpac）
     */
    @JavascriptInterface
    public void getCityInfo(final String json) {
        // Bridge calls run on a background thread, so post moves the listener call onto the UI
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(json);
                    if (listener != null) {
                        listener.onSubmit(obj);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and dropped, and the listener is not called.
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void closeWin() {
        post(new Runnable() {
            @Override
            public void run() {
                // Hides the overlay without destroying it; show() makes it visible again.
                setVisibility(View.GONE);
            }
        });
    }
}
