/*
 * Activity that shows the page named by the "startUrl" extra and, once, gives it the "jsonParam"
 * extra through getResult when loading first reaches 100%. Page script, through the "trigp"
 * interface, either returns a result with code 102 and closes (sendParam), sets that result but
 * stays open and downloads the pictures listed in the JSON (sendParamHoldWindow), or closes with
 * no new result (closeWin). The Back key walks WebView history before leaving the activity.
 */
package com.melnetor.e.apicloud.WebView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.tools.ToaskUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class H5WebViewActivity extends HMBaseActivity implements
		View.OnClickListener {

	private String remote = "http://mobileapi.example/mobile/";
	private String local = "file:///android_asset/";

	private Context context = null;
	private WebView webView = null;
	private boolean progressflag = true; // 加载完成之后是否获取数据标志，默认获取，只执行一次
	private String jsonParam = "";

	private ImageView titleLeft;
	private TextView titleCenter;

	private String title = "";

	/**
	 * Downloads still outstanding. The completed and error callbacks each decrement it, and
	 * whichever brings it to zero closes the progress dialog and shows the toast.
	 */
	private int totalNumber = 0;
	private List<String> storagePathList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h5webview_activity);

		webView = (WebView) findViewById(R.id.webview);

		WebSettings webSettings = null;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE)
				.getPath();
		webSettings.setDatabasePath(dbPath);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setSupportMultipleWindows(false);

		// getExtras() must not be null here. startUrl is also read inside the client below, which
		// compares each link against it.
		String startUrl = getIntent().getExtras().getString("startUrl");
		jsonParam = getIntent().getExtras().getString("jsonParam");
		webView.loadUrl(startUrl);
		webView.addJavascriptInterface(this, "trigp");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When isAppPage accepts the start page but not the link, the link opens through
				// an ACTION_VIEW intent in another app, so it never loads in this view with the
				// trigp interface attached.
				if (VueRouteViewActivity.isAppPage(startUrl) && !VueRouteViewActivity.isAppPage(url)) {
					// 本应用网页里的站外链接交给浏览器打开，不在带接口的本页加载
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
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
				// The flag limits the call to the first time progress reports 100; later loads and
				// redirects do not send the parameter again.
				if (newProgress == 100 && progressflag) {
					// String.valueOf turns a missing extra into "null", so the page then receives
					// the string "null".
					webView.loadUrl("javascript:getResult(" + JSONObject.quote(String.valueOf(jsonParam))
							+ ")");
					progressflag = false;
				}
			}
		});
	}

	@JavascriptInterface
	public void sendParamHoldWindow(String jsonParam) {
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("sendParam", jsonParam);
		intent.putExtras(bundle);
		setResult(102, intent);
		downloadImage(jsonParam);
		Log.e("paramObj", "paramObj = "+jsonParam);
	}

	@JavascriptInterface
	public void sendParam(String jsonParam) {
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("sendParam", jsonParam);
		intent.putExtras(bundle);
		setResult(102, intent);
		finish();
	}

	private void downloadImage(String str) {
		// The progress dialog closes only from the download callbacks, when the count reaches
		// zero.
		showBaseProgress();
			try {
				JSONObject json = new JSONObject(str);
				// picImg holds comma-separated picture URLs; "u1,u2" gives two downloads and
				// totalNumber 2.
				String picImg = json.optString("picImg");
				FileDownloadListener downloadListener = new FileDownloadListener() {
					// One flag is shared by every task in the set, so a single error makes the
					// final toast report failure even if the last download succeeded.
					private boolean failed = false;

					@Override
					protected void pending(BaseDownloadTask task,
							int soFarBytes, int totalBytes) {

					}

					@Override
					protected void progress(BaseDownloadTask task,
							int soFarBytes, int totalBytes) {

					}

					@Override
					protected void completed(BaseDownloadTask task) {
						// The tag is the list index set when the task was created, so it maps the
						// finished task to its saved path.
						Uri photoUri = Uri.fromFile(new File(storagePathList.get((int) task.getTag())));
						// The media-scanner broadcast makes the new file appear in gallery apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
						totalNumber--;
						if (totalNumber<=0){
							hideProgressDialog();
							ToaskUtils.showToast(failed ? "图片下载失败" : "图片下载成功");
						}
					}

					@Override
					protected void paused(BaseDownloadTask task,
							int soFarBytes, int totalBytes) {

					}

					@Override
					protected void error(BaseDownloadTask task, Throwable e) {
						failed = true;
						totalNumber--;
						if (totalNumber<=0){
							hideProgressDialog();
							ToaskUtils.showToast("图片下载失败");
						}
					}

					@Override
					protected void warn(BaseDownloadTask task) {

					}
				};

				// An empty or absent picImg still splits into one entry, the empty string.
				String[] picArray = picImg.split(",");
				totalNumber = picArray.length;
				storagePathList = new ArrayList<>();
				for (int i = 0; i < picArray.length; i++) {
					// Each file goes in the public DCIM folder as millis_index.jpg; the index
					// keeps names distinct even within the same millisecond.
					String localPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+File.separator+System.currentTimeMillis()+"_"+i+".jpg";
					storagePathList.add(localPath);
				}
				FileDownloadQueueSet queueSet = new FileDownloadQueueSet(
						downloadListener);
				List<BaseDownloadTask> tasks = new ArrayList<>();
				for (int i = 0; i < picArray.length; i++) {
					BaseDownloadTask task = FileDownloader.getImpl()
							.create(picArray[i])
							.setPath(storagePathList.get(i))
							.setTag(i);
					tasks.add(task);
				}
				// Tasks run in parallel through downloadTogether, and each one is retried once
				// before error is reported.
				queueSet.setAutoRetryTimes(1);
				queueSet.downloadTogether(tasks);
				queueSet.start();
			} catch (JSONException e) {
				e.printStackTrace();
			}

	}

	@JavascriptInterface
	public void closeWin() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through in-page history first; only when there is nothing to go back to does
		// the activity handle the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
