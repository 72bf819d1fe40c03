/*
 * Drives a caller-supplied WebView as a city picker. initView sets up the view, loads from shared
 * preferences the cached list that matches the page file name, registers this object as
 * "CityInfo", and probes the start URL before loading it. show() makes the view visible and passes
 * the list, the city and the coordinates to the page's getCityInfo. The page answers through
 * getCityInfo or closeWin, and both hide the view. isOpen changes only inside posted runnables, so
 * it lags show() and hide() until the UI thread runs them. initView must come first, because every
 * other method uses webView.
 */
package com.melnetor.e.apicloud.WebView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CityInfoWebView {
	
	private Context context;
	
	private String remote = "http://portal.example/mobile/";
	private String local = "file:///android_asset/";
	private WebView webView = null;
	private String showtime = "";
	private String currentCity = "";
	private String lng = "";
	private String lat = "";
	private String jsonStr = "";
	private Boolean isOpen = false;

	
	/**
	 * Defaults that stay in effect until initView or setCurrentInfo overwrite them.
	 */
	public CityInfoWebView() {
		context = null;
		currentCity = "北京市";
		lng = "125.368483";
		lat = "43.866065";
		jsonStr = "";
		showtime = "";
	}

	public void initView(Context mContext, WebView web, String startUrl,JSONObject jsonObj) {
		this.context = mContext;
		webView = web;
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		String dbPath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dbPath);
        
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setBlockNetworkImage(false);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		// 改善H5 支持混合内容 http https
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		// optString returns "" for absent keys, so a missing field replaces the default with an
		// empty string.
		this.currentCity = jsonObj.optString("currentCity");
		this.lng = jsonObj.optString("lng");
		this.lat = jsonObj.optString("lat");
		SharedPreferences sp = context.getSharedPreferences("trigp_XP_getCityInfo", Context.MODE_PRIVATE);
		webView.addJavascriptInterface(this, "CityInfo");

		// The cache key depends on which file name occurs in startUrl. If none matches, jsonStr
		// keeps its previous value, which is "" on the first call.
		if (startUrl.indexOf("cityInfo_domestic.html")>=0) {// 国内城市
			this.jsonStr = sp.getString("planesCityString", "");
		} else if (startUrl.indexOf("cityInfo_international.html")>=0) {// 国际城市
			this.jsonStr = sp.getString("internationCityString", "");
		} else if (startUrl.indexOf("cityInfo_station.html")>=0) {// 火车站
			this.jsonStr = sp.getString("trainCityString", "");
		}
		else if(startUrl.indexOf("cityInfo_shenpicity.html")>=0){
			this.jsonStr = sp.getString("appCityString", "");
		}
		
		// The page is not loaded here; it loads later, once the background probe reports back.
		checkWebViewUrl(webView, startUrl);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Loading the link here and returning true keeps navigation inside this view
				// instead of handing it to another app.
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	private CityInfoInterface cityInfoInterface;
	
	public void setCallFunc(CityInfoInterface cityInfoInterface) {
		this.cityInfoInterface = cityInfoInterface;
	}
	
	public boolean isOpen() {
		return isOpen;
	}
	
	public void setCurrentInfo(JSONObject jsonObj) {
		this.currentCity = jsonObj.optString("currentCity");
		this.lng = jsonObj.optString("lng");
		this.lat = jsonObj.optString("lat");
		// Only the city reaches the page at once; lng and lat are kept for the next show().
		webView.loadUrl("javascript:cityInfo(" + JSONObject.quote(this.currentCity) + ")");
	}
	
	public void show() {
		webView.post(new Runnable() {    			
			@Override
			public void run() {
				webView.setVisibility(View.VISIBLE);
				isOpen = true;
				// jsonStr is placed unquoted, as a JavaScript expression, so it has to hold a JSON
				// literal. lng and lat are wrapped in single quotes without escaping.
				webView.loadUrl("javascript:getCityInfo(" + jsonStr.toString() + "," + JSONObject.quote(currentCity) + ",'" + lng + "','" + lat + "')");
			}
		});	
	}
	
	public String hide() {
		webView.post(new Runnable() {    			
			@Override
			public void run() {
				webView.setVisibility(View.GONE);
				isOpen = false;
			}
		});	
		// The shown code only ever sets showtime to "", so this returns that value.
		return showtime;
	}
		
	@JavascriptInterface
	public void getCityInfo(String jsonParam) {
		try {
			// A parse failure is printed and the view stays open. On success, hiding is queued
			// before the callback runs on the bridge thread.
			JSONObject obj = new JSONObject(jsonParam);
			hide();
			cityInfoInterface.getSelectedCityInfo(obj);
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
				// Reloading after the hide resets the page for the next time it is shown.
				webView.reload();//重新加载，保证如果有其他网页重新加载
			}
		});
	}
	
	/**
	 * Lines are joined with no separator, so asset lines "{" and "}" give "{}". On an IOException,
	 * whatever was read so far is returned.
	 */
	public String getJson(String fileName) {
		StringBuilder stringBuilder = new StringBuilder();  
		AssetManager assetManager = context.getAssets();
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
			String line;    
			while ((line = bf.readLine()) != null) {  
				stringBuilder.append(line);  
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}
	
	private void checkWebViewUrl(WebView webView, String url) {
		if(url == null || url.equals("")) {
			return;
		}
		
		// The probe runs in an AsyncTask because Android does not allow network calls on the main
		// thread; onPostExecute then loads the page on the UI thread.
		new AsyncTask<String, Void, Integer>() {
			@Override
			protected Integer doInBackground(String... params) {
				int result = -1;
				HttpURLConnection connection = null;
				try {
					URL url = new URL(params[0]);
					connection = (HttpURLConnection)url.openConnection();
					// Each limit is 15 seconds, so an unreachable host falls back after at most
					// about that long per stage.
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					result = connection.getResponseCode();
				} catch (Exception e) {
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Any status other than 200, or -1 after an exception, swaps the remote prefix for
				// the asset prefix, so remote+"cityInfo_station.html" becomes
				// local+"cityInfo_station.html". A URL without the remote prefix loads unchanged.
				if(result != HttpURLConnection.HTTP_OK) {
					webView.loadUrl(url.replace(remote, local));
				}else {
					webView.loadUrl(url);
				}
			}
		}.execute(url);
	}
}
