/*
 * A WebView that lets page script report a selection as JSON or ask to close. The two-argument
 * constructor, used when inflated from XML, turns on JavaScript and storage settings and exposes
 * this view to script as "CityInfo". getCityInfo parses the JSON, posts the back listener to the
 * view's thread and passes the object to callInfoInterface. The callback from show() wraps it in a
 * Message for HandlerInfo, which parses it again and hands it to callDataInfoInterface. closeWin
 * posts the back listener too.
 */
package com.melnetor.e.plane.dynamic;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebView extends WebView {

    private WebView webView;
    private Context context;

    //参数
    private CallInfoInterface callInfoInterface;
    private CallDataInfoInterface callDataInfoInterface;
    //接口回调
    public interface CallInfoInterface{
        void getSelectedInfo(JSONObject info);
    }
    public interface CallDataInfoInterface{
        void getBackDataInfo(JSONObject info);
    }

    public void setCallFunc(CallInfoInterface callInfoInterface){
        this.callInfoInterface=callInfoInterface;
    }
    public void setCallDataFunc(CallDataInfoInterface callDataInfoInterface){
        this.callDataInfoInterface=callDataInfoInterface;
    }

    public void show(){
        // Replaces any callback from setCallFunc; setCallDataFunc must also be called before the
        // page reports, since handleMessage calls that listener without a null check.
        setCallFunc(new CallInfoInterface() {
            @Override
            public void getSelectedInfo(JSONObject info) {
                Message message=new Message();
                Bundle bundle=new Bundle();
                bundle.putString("jsonParam",info.toString());
                message.setData(bundle);
                handlerInfo.sendMessage(message);
            }
        });
    }
    /**
     * Built with the no-argument Handler constructor in initView, so messages run on the thread
     * that built the view, not the bridge thread that calls getCityInfo.
     */
    class HandlerInfo extends Handler{

        @Override
        public void handleMessage(Message msg) {
            String jsonStr=msg.getData().getString("jsonParam");
            try {
                JSONObject jsonObject=new JSONObject(jsonStr);
                callDataInfoInterface.getBackDataInfo(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private HandlerInfo handlerInfo;

    private OnBackListener listener;

    public  interface  OnBackListener{
         void callBack();
    }

    public BaseWebView(Context context) {
        super(context);
        this.context=context;
        webView=this;
    }

    /**
     * Only this constructor calls initView; a view built with one or three arguments has no script
     * interface and no handler.
     */
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        webView=this;
        initView(this.context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        webView=this;
    }

    private void initView(Context context){
        handlerInfo=new HandlerInfo();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(context.getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setBackgroundColor(0);
        webView.addJavascriptInterface(this,"CityInfo");
    }

    /**
     * 网页回传所选信息（JSON字符串）
     * @param json
     */
    @JavascriptInterface
    public void getCityInfo(String json){
        // Runs on a WebView background thread, hence the post; callInfoInterface must be set first
        // through show() or setCallFunc, and invalid JSON is only logged.
        try {
            JSONObject result=new JSONObject(json);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if(listener!=null){
                        listener.callBack();
                    }
                }
            });
            callInfoInterface.getSelectedInfo(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void closeWin(){
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.getSettings().setSupportMultipleWindows(false);
                if(listener!=null){
                    listener.callBack();
                }
            }
        });
    }

    public void startWebViewUrl(String url){
        webView.loadUrl(url);
    }

    public void setBackListener(OnBackListener listener){
        // A null argument is ignored, so a listener once set cannot be cleared.
        if(listener!=null){
            this.listener=listener;
        }
    }
}
