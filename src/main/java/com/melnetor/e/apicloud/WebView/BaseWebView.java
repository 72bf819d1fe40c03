/*
 * A WebView subclass that sets itself up for script-driven pages and exposes itself to page
 * JavaScript under the name "trigp". Page script calls sendParam with a JSON string. The parsed
 * object goes to the CallInfoInterface that show() installs, which packs it into a Message for the
 * inner HandlerInfo; that handler parses it again and passes it to the CallDataInfoInterface given
 * to setCallDataFunc. Results go back into the page through setWebViewResult, which calls the
 * page's getResult function. show() and setCallDataFunc must both run before the page calls
 * sendParam, because neither callback is null-checked where it is used.
 */
package com.melnetor.e.apicloud.WebView;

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

public class BaseWebView extends WebView{
	
	private Context context;
	/**
	 * Always this same instance; each constructor assigns it before initView reads it.
	 */
	private WebView webView;
	private OnBackListener listener;
	/**
	 * Created in initView with the no-argument Handler constructor, so it handles messages on the
	 * looper of the thread that built the view.
	 */
	private HandlerInfo handlerInfo;
	
	public void setCallFunc(CallInfoInterface callInfoInterface){
		this.callInfoInterface = callInfoInterface;
	}
	
	public void setCallDataFunc(CallDataInfoInterface callDataInfoInterface){
		this.callDataInfoInterface = callDataInfoInterface;
	}
	
	public void setWebViewResult(String jsonParam) {
		// JSONObject.quote escapes and double-quotes the text, so the page gets one string
		// argument; {"a":1} arrives as "{\"a\":1}".
		webView.loadUrl("javascript:getResult(" + JSONObject.quote(jsonParam) + ")");
	}
	
	public void show() {
		// Relays through HandlerInfo because sendParam runs on the WebView's JavaScript bridge
		// thread, and the handler moves delivery onto the thread that created the view.
		this.setCallFunc(new CallInfoInterface() {
			
			@Override
			public void getSelectedInfo(JSONObject data) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				// A Bundle carries the data as a string; HandlerInfo turns it back into a
				// JSONObject.
				bundle.putString("jsonParam", data.toString());
				message.setData(bundle);
				handlerInfo.sendMessage(message);
			}
		});
	}
	
	public BaseWebView(Context context) {
		super(context);
		this.context = context;
		webView = this;
		initView(context);
	}
	
	public BaseWebView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		webView = this;
		initView(context);
	}

	public BaseWebView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		this.context = context;
		webView = this;
		initView(context);
	}
	
	private void initView(Context context) {
        handlerInfo = new HandlerInfo();
        
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        String dbPath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dbPath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Renders in software with a fully transparent background (alpha zero), so whatever lies
        // behind the view shows through.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setBackgroundColor(0x00000000);      
        // Page script reaches sendParam and closeWin as trigp.sendParam(...) and trigp.closeWin().
        webView.addJavascriptInterface(this, "trigp");
	}

	@JavascriptInterface
	public void sendParam(String jsonParam) {
		// Invalid JSON is printed and dropped, and neither callback runs. Otherwise the back
		// listener is queued on the view's thread and the selection callback runs right away on
		// the bridge thread.
		try {
			JSONObject obj = new JSONObject(jsonParam);
			webView.post(new Runnable() {    			
				@Override
				public void run() {
					if(listener != null) {
						listener.callBack();
					}
				}
			});
			
			callInfoInterface.getSelectedInfo(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void closeWin() {
		// Queued with post because a bridge call does not run on the view's thread.
		webView.post(new Runnable() {    			
			@Override
			public void run() {
				webView.getSettings().setSupportMultipleWindows(false);
				if(listener != null) {
					listener.callBack();
				}
			}
		});
	}
	
	public void startWebViewUrl(final String startUrl) {
		// The Handler binds to the caller's looper, so loadUrl runs on a later pass of that loop
		// rather than inside this call.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(startUrl);
			}
		});
	}
	
	public void setBackListener(OnBackListener listener) {
		// A null argument is ignored, so once a listener is set it cannot be cleared through this
		// method.
		if(listener != null) {
			this.listener = listener;
		}
	}
	
	public interface OnBackListener {
		void callBack();
	}
	
	private CallInfoInterface callInfoInterface;
	
	public interface CallInfoInterface{
		/**
		 * 获得选中的信息
		 */
		public void getSelectedInfo(JSONObject jsonObj);
	}
	
	private CallDataInfoInterface callDataInfoInterface;
	
	public interface CallDataInfoInterface{
		/**
		 * 获得选中的信息
		 */
		public void getBackDataInfo(JSONObject jsonObj);
	}
	
	class HandlerInfo extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// If the string does not parse, jsonObj stays null and getBackDataInfo receives null.
			String dataInfo = msg.getData().getString("jsonParam");
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(dataInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callDataInfoInterface.getBackDataInfo(jsonObj);
		}
	};
}
