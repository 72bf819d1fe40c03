/*
 * Runs a caller-supplied WebView as a date picker that slides in and out. initView sets up the
 * view, registers this object as "trigpDateInfo" and chooses between the remote page and its
 * bundled asset copy with a background probe. setCurrentDate passes a start and end date into the
 * page. The page returns a choice through getDateInfo or dismisses itself through closeWin, and
 * both hide the view through the UI thread. initView must run before any other method.
 */
package com.melnetor.e.apicloud.WebView;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnetor.e.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DateWebView {

	private WebView webView = null;
	private Context context = null;
	private Boolean isOpen = false;
	
	private String remote = "http://portal.example/mobile/";
	private String local = "file:///android_asset/";
	
	public void initView(Context mContext, WebView web, String startUrl,JSONObject jsonObj) {
		this.context = mContext;
		webView = web;
		
		WebSettings webSettings = null;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
        String dbPath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dbPath);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setSupportMultipleWindows(false);
		// Page script calls getDateInfo and closeWin through this name.
		webView.addJavascriptInterface(this, "trigpDateInfo");
		checkWebViewUrl(webView, startUrl);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading here and returning true keeps links inside this WebView.
				view.loadUrl(url); // 在自己的webView控件中加载新页面
				return true; // 如果未返回true，则自动弹出其他
							// browser。
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	public void setCurrentDate(JSONObject jsonObj) {

		String startTime = jsonObj.optString("startTime");
		String endDate = jsonObj.optString("endDate");
		// Both dates go into single-quoted JavaScript strings without escaping, and absent keys
		// become ''.
		webView.loadUrl("javascript:startAndend('" + startTime + "','" + endDate + "')");
	}
	
	private DateInfoInterface dateInfoInterface;
	
	public void setCallFunc(DateInfoInterface dateInfoInterface) {
		this.dateInfoInterface = dateInfoInterface;
	}
	
	public boolean isOpen() {
		return isOpen;
	}
	
	public void show() {
		webView.post(new Runnable() {    			
			@Override
			public void run() {
				webView.setVisibility(View.VISIBLE);
				isOpen = true;
				// The slide-in animation starts only after the view is visible; isOpen is set at
				// the same moment, on the UI thread.
				webView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
			}
		});	
	}
	
	public String hide() {
		webView.post(new Runnable() {    			
			@Override
			public void run() {
				// clearInfo runs before the view is hidden, so the page is blank the next time it
				// is shown.
				webView.loadUrl("javascript:clearInfo()");
				webView.setVisibility(View.GONE);
				isOpen = false;
				webView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
			}
		});	
		
		// Always returns null; the result of hiding is seen only later through isOpen.
		return null;
	}
		
	@JavascriptInterface
	public void getDateInfo(String jsonParam) {
		try {
			// A parse failure is printed and the picker stays visible. On success, hiding is
			// queued and the callback runs on the bridge thread.
			JSONObject obj = new JSONObject(jsonParam);
			hide();
			dateInfoInterface.getSelectedDateInfo(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void closeWin() {
		hide();
		webView.post(new Runnable() {    			
			@Override
			public void run() {
				webView.getSettings().setSupportMultipleWindows(false);
			}
		});
	}
	
	private void checkWebViewUrl(WebView webView, String url) {
		if(url == null || url.equals("")) {
			return;
		}
		
		new AsyncTask<String, Void, Integer>() {
			@Override
			protected Integer doInBackground(String... params) {
				// -1 stands for any exception, and like every non-200 status it leads to the asset
				// copy. No timeouts are set, so the connection's defaults apply.
				int result = -1;
				try {
					URL url = new URL(params[0]);
					HttpURLConnection connection = (HttpURLConnection)url.openConnection();
					result = connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
				}
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if(result != HttpURLConnection.HTTP_OK) {
					// A non-200 result replaces the remote prefix with the asset prefix; a URL
					// without that prefix loads unchanged.
					webView.loadUrl(url.replace(remote, local));
				}else {
					webView.loadUrl(url);
				}
			}
		}.execute(url);
	}
}
