/*
 * Hosts a shopping web page in a WebView and connects it to native features. init loads the page
 * with the user's code and name added as query parameters. It then installs a chrome client that
 * answers the page's file inputs by launching pickers, and a view client that sends tel: links to
 * the dialer and http links either into a PayTask payment flow or back into the same WebView.
 * Pending file-input callbacks and the camera output path are held in fields between launching a
 * picker and onActivityResult, which answers and clears them. The back layout and the back key
 * walk WebView history before closing.
 */
package com.melnetor.e.test.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.common.commonutils.Tools;
import com.melnetor.e.common.constant.NewURL_RequestCode;

import java.io.File;

public class MyShopActivity extends HMBaseActivity implements View.OnClickListener{

    /**
     * Request code for the picker launched by the older openFileChooser callbacks;
     * onActivityResult matches it to send the result to mUploadMessage.
     */
    public final static int FILECHOOSER_RESULTCODE = 5173;

    /**
     * Request code for the picker launched by onShowFileChooser; onActivityResult matches it to
     * send the result to mUploadMessage5.
     */
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;

    /**
     * Single-URI callback from the older chooser path; it is stored when the picker starts and set
     * to null once onActivityResult has delivered a value.
     */
    private ValueCallback<Uri> mUploadMessage;

    private RelativeLayout backLayout;
    private ImageView closeImg;

    /**
     * Multi-URI callback from onShowFileChooser; at most one is pending, because a new request
     * answers the previous one with null first.
     */
    private ValueCallback<Uri[]> mUploadMessage5;

    private WebView webView;

    /**
     * Overwritten by createCameraIntent on every chooser launch, so only the latest capture path
     * is kept for onActivityResult.
     */
    private String mCameraFilePath="";// 照相机拍照后照片的存储位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shopping);
        init();
    }

    /**
     * Builds the shop URL by appending external_user_id, name and appToIndex=1 to the configured
     * base, with the values inserted as they are; for example, code u1 and name Li add
     * "external_user_id=u1&name=Li&appToIndex=1".
     */
    private void init(){
        webView = (WebView) findViewById(R.id.webView);
        closeImg = findViewById(R.id.closeImg);
        backLayout = findViewById(R.id.backLayout);
        String userCode = Tools.getUserCode(this);
        String userName = Tools.getUserName(this);
        String url = NewURL_RequestCode.SHOPPINGURL + "external_user_id="+userCode+"" +
                "&name="+userName+"&appToIndex=1";
        Log.e("shopping=====>",url);
        webView.loadUrl(url);
        //设置WebChromeClient，处理文件选择
        webView.setWebChromeClient(new WebChromeClient() {

            // Older WebView file-chooser signature; it forwards to the three-argument form with a
            // null capture.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback, acceptType, null);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, "*/*");
            }

            // Keeps the callback and launches the chooser from createDefaultOpenableIntent under
            // FILECHOOSER_RESULTCODE; acceptType and capture do not change what is launched.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMessage = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                MyShopActivity.this.startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A callback that is still pending is answered with null before it is replaced, so
                // the earlier file input is released instead of waiting forever.
                if(mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }

                mUploadMessage5 = filePathCallback;

                // The platform builds the picker intent from the input element's accept types and
                // options.
                Intent intent =fileChooserParams.createIntent();
                try {
                    MyShopActivity.this.startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                } catch (ActivityNotFoundException e) {
                    // With no activity to handle the intent, the callback is dropped and false is
                    // returned, telling WebView that this client will not invoke it.
                    mUploadMessage5 = null;
                    return false;
                }

                return true;
            }

            // Calling createCameraIntent here means each chooser launch also creates the DCIM
            // subfolder and picks a fresh mCameraFilePath.
            private Intent createDefaultOpenableIntent() {
                // Create and return a chooser offering the camera
                // alongside picking an image from the gallery.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Intent chooser = createChooserIntent(createCameraIntent());
                // EXTRA_INTENT is the chooser's main target, the gallery pick; the camera joins it
                // as an extra initial option.
                chooser.putExtra(Intent.EXTRA_INTENT, intent);
                return chooser;
            }

            // Returns a chooser carrying only the initial intents and a title; the caller must add
            // EXTRA_INTENT before starting it.
            private Intent createChooserIntent(Intent... intents) {
                Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                chooser.putExtra(Intent.EXTRA_TITLE, "选择图片");
                return chooser;
            }

            // Camera intent that writes to a file named after the current time in milliseconds
            // plus ".jpg" inside a DCIM subfolder.
            private Intent createCameraIntent() {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "515aaa");
                // The return value is not checked; if the folder already exists, mkdirs returns
                // false and nothing changes.
                cameraDataDir.mkdirs();
                mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                cameraIntent.putExtra("orientation", 0);
                // With EXTRA_OUTPUT set, the camera saves to this file and may return no data URI,
                // which is why onActivityResult falls back to mCameraFilePath.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
                Uri mCameraPhotoPath = Uri.fromFile(new File(mCameraFilePath));

                return cameraIntent;
            }

        });
        WebSettings set = webView.getSettings();
        // JavaScript lets the page's scripts run; wide viewport with overview mode fits the page
        // to the screen width; zoom is unsupported while built-in controls are on but hidden.
        set.setJavaScriptEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);
        set.setSupportZoom(false);
        set. setBuiltInZoomControls(true);
        set.setDisplayZoomControls(false);
        set.setLoadsImagesAutomatically(true);
        set.setDefaultTextEncodingName("utf-8");

        // Returning true for every URL means WebView never navigates on its own; each branch
        // starts any load itself, and a URL that is neither tel: nor starts with http is consumed
        // with no action.
        webView.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // 如果是跳转到拨号界面
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    callPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callPhoneIntent);

                }else if(url.startsWith("http")||url.startsWith("https")){          // 其他支付

                    final PayTask task = new PayTask(MyShopActivity.this);
                    // Extracts order info from a payment web URL; an empty result marks an
                    // ordinary page, which is loaded in this WebView in the else branch.
                    final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
                    if (!TextUtils.isEmpty(orderInfo)) {
                        System.out.println("paytask:::::"+url);
                        // h5Pay blocks until the payment finishes, so it runs on a worker thread
                        // and only the WebView calls are posted back to the UI thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                System.out.println("payTask:::"+orderInfo);
                                final H5PayResultModel result = task.h5Pay(orderInfo, true);
                                // The result code picks the follow-up: 6001 steps the WebView
                                // back, 9000 steps back and loads the result's return URL, and any
                                // other code leaves the page as it is.
                                if (result.getResultCode().equals("6001")){
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.goBack();
                                        }
                                    });
                                }
                                else if (result.getResultCode().equals("9000")){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The posted goBack runs after this runnable ends, so
                                            // after loadUrl below has been called.
                                            webView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    webView.goBack();
                                                }
                                            });
                                            view.loadUrl(result.getReturnUrl());
                                        }
                                    });
                                }


                            }
                        });
                        thread.start();
                    }else {
                        view.loadUrl(url); //其他非支付链接
                    }

                }
                return true;
            }

        });
        // Both targets are handled by id in onClick.
        backLayout.setOnClickListener(this);
        closeImg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back layout pops WebView history and finishes only when none is left; the close
        // image finishes at once.
        switch (v.getId()) {
            case R.id.backLayout:
                if (webView.canGoBack()) {
                    webView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    finish();
                }
                break;
            case R.id.closeImg:
                finish();
                break;
        }
    }

    //设置返回键问题
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only when the WebView has no history does the key reach the base class's default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The older path expects one URI, and the newer path an array built by parseResult; each
        // callback is set to null after its answer so it is used once.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancel still delivers null, which releases the page's file input. A result without
            // data comes from the camera, which saved the photo at mCameraFilePath.
            Uri result = resultCode != RESULT_OK ? null
                    : intent == null || intent.getData() == null ? Uri.fromFile(new File(mCameraFilePath)) : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessage5)
                return;
            if (intent != null && resultCode == RESULT_OK) {

                // parseResult returns the picked URIs for RESULT_OK and null otherwise, so a
                // cancel still releases the page's input.
                mUploadMessage5.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            } else {
                mUploadMessage5.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            }
            mUploadMessage5 = null;

        }

    }


    private boolean AlipayNative(String url){
        return true;
    }
}
