/*
 * Hosts a Tencent X5 WebView that loads the startUrl extra and bridges web pages and native
 * screens. onCreate configures the view, builds a user agent carrying the saved user JSON,
 * installs the URL and chrome clients, and exposes this object to JavaScript as tripgapp. Pages
 * then call the JavascriptInterface methods to open native activities, start payments, hand
 * results back or download images. Sticky EventBus MessageEvents bring payment and signature
 * outcomes back into the page. The file chooser hooks and onActivityResult communicate through
 * static callback fields in PickPhotoUtil.
 */
package com.melnetor.e.apicloud.WebView;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.melnetor.e.R;
import com.melnetor.e.apicloud.Bean.MessageEvent;
import com.melnetor.e.apicloud.common.PhotoUtils;
import com.melnetor.e.apicloud.common.PickPhotoUtil;
import com.melnetor.e.apicloud.common.WaitPayResultRel;
import com.melnetor.e.apicloud.productPay.AliProduct;
import com.melnetor.e.apicloud.productPay.WeiPayProduct;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.approval.common.HMMyApplication;
import com.melnetor.e.interAirs.activity.InterMainActivity;
import com.melnetor.e.login.LoginActivity;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.mian.hm.EnterMainTabActivity;
import com.melnetor.e.reserveCar.activity.CarDetailsActivity;
import com.melnetor.e.reserveCar.activity.CarMainActivity;
import com.melnetor.e.signature.SignatureActivity;
import com.melnetor.e.test.share.ShareActivity;
import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.tools.sort.LocationUtil;
import com.melnetor.e.trainsection.activity.NewTrainListDetailActivity;
import com.melnetor.e.trainsection.activity.NewTrainMainActivity;
import com.jxccp.ui.view.JXInitActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses such as the home and customer service pages only set the startUrl extra before
 * onCreate; everything else is shared.
 */
public class VueRouteViewActivity extends HMBaseActivity implements View.OnClickListener{
    /**
     * A static page address that is reloaded when a SignatureActivity event arrives; it is
     * separate from the startUrl extra the page was opened with.
     */
    private static String startUrl = "https://gov.host.example/zh";
    private String remote = "http://mapi.host.example/mobile/";//线上路由地址
    private String  local = "file:///android_asset/";//本地路由资源地址
    /**
     * The last route path the page reported through getCurrentRoutePath.
     */
    private String currentVuePath = "";

    private Context context = null;
    private static final String TAG = "VueWebViewActivity";
    private X5WebView webView = null;
    private ProgressBar progress;
    private ImageView empty_background;
    private boolean progressflag = true;
    private String title = "";
    private TextView titleCenter ;
    private ImageView titleLeft;
    /**
     * Image downloads still outstanding. It is set to the URL count and lowered on every
     * completion or error, so the last callback closes the progress dialog and shows the toast.
     */
    private int totalNumber = 0;
    /**
     * The waiting overlay shown after a WeChat payment; it is also handed to both payment helpers.
     */
    private WaitPayResultRel waitPayResultRel = null;
    private RelativeLayout waitPayRelativeId = null;
    private AliProduct aliProduct = null;
    private WeiPayProduct weiPayProduct = null;
    private boolean isExit = false;
    //当前页面地址
    private String currentUrl = "";

    private boolean videoFlag = false;
    private Uri imageUri;
    private static final int PHOTO_REQUEST = 100;
    private static final int VIDEO_REQUEST = 120;
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
    /**
     * Replaced on every file chooser request. The pending callbacks themselves live in
     * PickPhotoUtil's static fields, which takePhotoResult reads.
     */
    PickPhotoUtil pickPhotoUtil = null;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    private static final String url = "your_url";
    //下载图片的保存路径
    private List<String> storagePathList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request started by PickPhotoUtil is handled here; other codes are left
        // to the superclass call above.
        if(requestCode==PickPhotoUtil.REQUEST_TAKE_PHOTO){
            takePhotoResult(resultCode);
        }
    }

    /**
     * Delivers the captured photo to whichever chooser callback is pending. The array form set by
     * onShowFileChooser is checked first, then the single-Uri form set by the openFileChooser
     * variants. On RESULT_OK the file at PickPhotoUtil.photoPath is wrapped as a file Uri; on any
     * other result null is delivered, which tells the WebView that no file was chosen, and the
     * callback is cleared.
     */
    private void takePhotoResult(int resultCode) {
        if (PickPhotoUtil.mFilePathCallback != null){
            if(resultCode == RESULT_OK ){
                String photoPath = PickPhotoUtil.photoPath;
                Uri uri = Uri.fromFile(new File(photoPath));
                PickPhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{uri});
                Log.d(TAG, "onActivityResult: "+photoPath);
            } else{
                //取消拍照则直接调用onReceiveValue并传null
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback = null;
            }
        }else if(PickPhotoUtil.mFilePathCallback4!= null){
            if(resultCode == RESULT_OK ){
                String photoPath = PickPhotoUtil.photoPath;
                Uri uri = Uri.fromFile(new File(photoPath));
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri);
                Log.d(TAG, "onActivityResult: "+photoPath);
            } else{
                //取消拍照则直接调用onReceiveValue并传null
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback4 = null;
            }
        }
    }

    /**
     * Order matters here. The layout and webView are bound first, the saved user JSON is read
     * before the user agent is built, the page is loaded and the bridge added, and the payment
     * views are bound before EventBus registration because a sticky event can arrive during
     * register.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vuerouterview_activity);
        webView = (X5WebView)findViewById(R.id.webview);
        progress = (ProgressBar)findViewById(R.id.progress);
        Bundle extras = getIntent().getExtras();//得到传过来的bundle
        // Precondition: the intent carries a startUrl extra. The subclasses write it into their
        // own intent before calling this method; with no extras at all, getExtras returns null.
        String startUrls = extras.getString("startUrl");
        try {
            // Build.VERSION.SDK is the API level as a string. The surrounding try means a parse
            // failure only skips hardware acceleration.
            int currentapiVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
            if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }

        }catch(Exception e){
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Reads the userinfo JSON saved at login from the keys preferences file and normalises its
        // id fields for the web pages.
        SharedPreferences share = getSharedPreferences("keys", MODE_PRIVATE);
        String userinfo = share.getString("userinfo", "");
        JSONObject NewUserJson = null;
        //完整的用户信息数据
        if(!TextUtils.isEmpty(userinfo)){
            try {
                NewUserJson = new JSONObject(userinfo);
                // optString gives an empty string when Id is absent, so that branch copies from
                // the lowercase id key instead. Either way id, userId and userid end up equal,
                // e.g. Id "7" gives all three "7". If a key read with getString is missing, the
                // catch logs it and NewUserJson keeps the keys added before the failure.
                String Id = NewUserJson.optString("Id");
                if("".equals(Id)){
                    NewUserJson.put("id",NewUserJson.getString("id"));
                    NewUserJson.put("userId",NewUserJson.getString("id"));
                    NewUserJson.put("userid",NewUserJson.getString("id"));
                    // customer_fullname is filled from company_name in both branches, and
                    // gestureOpen is always set to true.
                    NewUserJson.put("customer_fullname", NewUserJson.getString("company_name"));
                    NewUserJson.put("gestureOpen",true);
                } else {
                    NewUserJson.put("id",NewUserJson.getString("Id"));
                    NewUserJson.put("userId",NewUserJson.getString("Id"));
                    NewUserJson.put("userid",NewUserJson.getString("Id"));
                    NewUserJson.put("customer_fullname", NewUserJson.getString("company_name"));
                    NewUserJson.put("gestureOpen",true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        WebSettings webSetting = this.webView.getSettings();
        webSetting.setUseWideViewPort(true);      // 关键点
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setAllowContentAccess(true);          //支持WEB文件夹访问:内容提供器
        webSetting.setAllowFileAccess(true);             //设置了网页可以读取本地文件
        webSetting.setDatabaseEnabled(true);
        // The web database goes into an app-private directory named database.
        webSetting.setDatabasePath(this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);                //Geolocation启用或禁用
        webSetting.setSupportMultipleWindows(false);           //设置WebView是否支持多窗口

        // The suffix Android;tripgandroid is appended to the default user agent with no separator,
        // followed by the whole normalised user JSON when one was read. Pages therefore see the
        // app marker and, for a logged-in user, the user fields in the user-agent header.
        String userAgent = webSetting.getUserAgentString();
        if (!TextUtils.isEmpty(userinfo) && NewUserJson != null){
            webSetting.setUserAgentString(userAgent+"Android;tripgandroid"+NewUserJson.toString());
        } else {
            webSetting.setUserAgentString(userAgent+"Android;tripgandroid");
        }

        webView.loadUrl(startUrls);
        //将js方法添加给webview使用，添加监听
        webView.addJavascriptInterface(this,"tripgapp");
        // Every navigation is decided in shouldOverrideUrlLoading and always returns true, so the
        // WebView never loads a URL on its own.
        webView.setWebViewClient(new WebViewClient()
                                 {
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // tel: links open the dialer through ACTION_VIEW instead
                                         // of loading in the page.
                                         if (url.startsWith("tel:")) {

                                             Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                                             startActivity(intent);

                                             return true;

                                         }
                                         if (isAppPage(startUrls) && !isAppPage(url)) {
                                             // 本应用网页里的站外链接交给浏览器打开，不在带接口和用户信息的本页加载
                                             startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                             return true;
                                         }
                                         // Everything else, including every link when startUrls is
                                         // not an app page, loads in this same WebView.
                                         view.loadUrl(url);
                                         return true;
                                     }


                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         super.onPageStarted(view, url, favicon);
                                     }

                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         // Stores the URL of the most recently finished page in
                                         // currentUrl.
                                         currentUrl = url;
                                         super.onPageFinished(view, url);
                                     }
                                 }
        );

        webView.setWebChromeClient(new  WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar follows load progress. At 100 both the bar and the white placeholder are
                // hidden, and nothing in this class makes them visible again for later
                // navigations.
                progress.setProgress(newProgress);
                if (newProgress > 0){
                    if (progressflag){
                        progressflag = false;
                    }
                }
                // empty_background is bound later in onCreate. Progress callbacks run on the main
                // thread after onCreate returns, so it is set by the time this runs.
                if(newProgress == 100){
                    progress.setVisibility(View.GONE);
                    empty_background.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                callback.invoke(origin,true,false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
            }


            // Newer WebViews call this with an array callback. It is parked in
            // PickPhotoUtil.mFilePathCallback and the camera is opened; returning true tells the
            // WebView that the callback will be answered, which takePhotoResult does.
            @Override
            public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams){

                super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                pickPhotoUtil = new PickPhotoUtil(VueRouteViewActivity.this);
                PickPhotoUtil.mFilePathCallback = filePathCallback;
                Log.d(TAG, "onShowFileChooser: 被调用几次？");
                pickPhotoUtil.goToTakePhoto();
                return true;

            }

            // Older WebView builds call the openFileChooser variants instead. They store the
            // single-Uri callback in mFilePathCallback4, so takePhotoResult can tell the two forms
            // apart.
            @Override
            public void openFileChooser( ValueCallback<Uri> valueCallback, String acceptType, String capture) {

                pickPhotoUtil = new PickPhotoUtil(VueRouteViewActivity.this);
                PickPhotoUtil.mFilePathCallback4 = valueCallback;
                pickPhotoUtil.goToTakePhoto();

            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                pickPhotoUtil = new PickPhotoUtil(VueRouteViewActivity.this);
                PickPhotoUtil.mFilePathCallback4 = valueCallback;
                pickPhotoUtil.goToTakePhoto();

            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                pickPhotoUtil = new PickPhotoUtil(VueRouteViewActivity.this);
                pickPhotoUtil.openFileManager();
                PickPhotoUtil.mFilePathCallback4 = valueCallback;
                pickPhotoUtil.goToTakePhoto();
            }

        });

        // One payment helper of each kind per activity, used by the JavaScript payment entry
        // points.
        aliProduct = new AliProduct();
        weiPayProduct = new WeiPayProduct();
        waitPayResultRel = (WaitPayResultRel) findViewById(R.id.waitPay);
        waitPayRelativeId = (RelativeLayout) findViewById(R.id.waitPayRelativeId);
        // This is the white background the chrome client hides when loading reaches 100.
        empty_background = (ImageView) findViewById(R.id.empty_background);//添加一个白色背景 显示加载中
        context = this;
        //注册事件（粘性支付结果用到上面的控件）
        EventBus.getDefault().register(this);
        // 动态获取定位权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Location starts only when the permission was already granted at onCreate; this
            // request's code 0 is not acted on in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        } else {
            LocationUtil.getInstance().startLocation("null", new LocationUtil.OnLocationBack() {
                @Override
                public void back(AMapLocation amapLocation, String errorInfo) {
                    System.out.print(amapLocation);

                }
            });
        }
        getPermission();
    }

    /**
     * Only stores the new intent for later getIntent calls, such as in sendParam; the WebView is
     * not reloaded with the new startUrl.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    //拍摄照片
    private void takePhoto() {
        imageUri = Uri.fromFile(fileUri); // 该照片的绝对路径
        // The camera app writes through a FileProvider content Uri. The authority is the package
        // name plus .fileprovider and has to match the provider declared in the manifest.
        imageUri = FileProvider.getUriForFile(VueRouteViewActivity.this, getPackageName()+".fileprovider", fileUri);
        //调用拍照界面并传递图片输出路径过去
        PhotoUtils.takePicture(VueRouteViewActivity.this, imageUri, PHOTO_REQUEST);
    }

    //判断sd卡是否可用
    public static boolean hasSdcard() {
        // True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY counts as
        // unavailable.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sticky, so a payment or signature result posted while this activity was not registered is
     * still delivered when it registers in onCreate.
     */
    @Subscribe(sticky = true)
    public void onMoonEvents(MessageEvent event) {
        // Removed first, so the same result is not delivered again to the next page that registers
        // or after recreation.
        EventBus.getDefault().removeStickyEvent(event);
        String messageType = event.getMessage();
        if ("weixinPay".equals(messageType)) {
            // Code 0 reloads the page and shows the waiting overlay, whose own wait callback
            // reloads again and hides it. Any other code only shows a toast.
            if (event.getCode() == 0) {
                webView.reload();
                waitPayRelativeId.setVisibility(View.VISIBLE);
                waitPayResultRel.setVisibility(View.VISIBLE);
                waitPayResultRel.WaitBackListener(new WaitPayResultRel.setWaitBackListener() {
                    @Override
                    public void setWatBack() {
                        webView.reload();
                        waitPayRelativeId.setVisibility(View.GONE);
                        waitPayResultRel.setVisibility(View.GONE);
                    }
                });
                waitPayResultRel.initAnimation();
                waitPayResultRel.setBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The overlay's back button reloads and cancels the timer only when the
                        // timer exists; it hides the overlay in both cases.
                        if (waitPayResultRel.time != null) {
                            webView.reload();
                            waitPayResultRel.time.cancel();
                        }
                        waitPayRelativeId.setVisibility(View.GONE);
                        waitPayResultRel.setVisibility(View.GONE);
                    }
                });
            } else {
                Toast.makeText(this, "支付失败!", Toast.LENGTH_LONG).show();
            }
        } else if ("SignatureActivity".equals(messageType)){
            // Loads the static startUrl field, not the startUrl extra this page was opened with.
            webView.loadUrl(startUrl);
        }
    }

    /**
     * 隐藏窗口提供路由参数给web
     *
     * @param data
     */
    @JavascriptInterface
    public void sendParamHoldWindow(String data) {
        // Stores data as sendParam on the current intent and sets result code 102 without
        // finishing, so the page stays open. The same data is then treated as a download request
        // for its picImg list.
        Intent myIntent = VueRouteViewActivity.this.getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("sendParam", data);
        myIntent.putExtras(bundle);
        VueRouteViewActivity.this.setResult(102,myIntent);
        downloadImage(data);

        Log.e("paramObj","paramObj = "+data);
    }

    /**
     * 传参数给web窗口
     * @param data
     */
    @JavascriptInterface
    public void sendParam(String data){
        // Sets the same result as sendParamHoldWindow, then finishes, so the caller receives code
        // 102 with sendParam in the returned intent.
        Intent myIntent = VueRouteViewActivity.this.getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("sendParam",data);
        myIntent.putExtras(bundle);
        VueRouteViewActivity.this.setResult(102,myIntent);
        finish();
    }

    // 页面多级页面Activity跳转，routerName决定跳转目标
    @JavascriptInterface
    public void activity(String routerData) {

        // Dispatches on routerName. Most branches first copy the page's user object into the keys
        // preferences with saveLogoUrlUserMsg, then start the native screen. Unknown names do
        // nothing, and JSON errors, including missing required keys, are only logged.
        try {
            JSONObject obj = new JSONObject(routerData);
            String routerPath = obj.getString("routerName");
            if (routerPath.equals("gesture") || routerPath.equals("threeSides")){//TODO 手势密码 audio 这些需要单独做

            }else if (routerPath.equals("tgtrain")){ //tgtrain
                saveLogoUrlUserMsg(obj);
                startActivity(new Intent(this,NewTrainMainActivity.class));
            }else if (routerPath.equals("tginnerplane")){
                saveLogoUrlUserMsg(obj);
                startActivity(new Intent(this,InterMainActivity.class));
            }else if (routerPath.equals("EmployeeInvitation")) {
                saveLogoUrlUserMsg(obj);
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("domain_name","VueJPushView");
                startActivity(intent);

            } else if (routerPath.equals("online")) {
                startActivity(new Intent(this, JXInitActivity.class));
            } else if (routerPath.equals("tgCar")) {
                // 租车主页面
                saveLogoUrlUserMsg(obj);
                startActivity(new Intent(this, CarMainActivity.class));

            } else if (routerPath.equals("shouxie")) {
                // 手写签名页面
                saveLogoUrlUserMsg(obj);
                Intent intent = new Intent(this, SignatureActivity.class);
                // getString throws for a missing travel_id or id, which lands in the catch and
                // opens nothing. By then the preferences have already been written.
                intent.putExtra("travelid",obj.getString("travel_id"));
                intent.putExtra("userid",obj.getString("id"));
                startActivity(intent);

            } else if (routerPath.equals("tgCarOrderDetail")) {
                // 租车订单详情
                String orderNumber = obj.getString("orderNumber");//订单号跳转
                String currentStatus = obj.getString("activityName");//当前状态跳转
                Intent intent = new Intent(this,CarDetailsActivity.class);
                intent.putExtra("SubOrderCode", orderNumber);
                intent.putExtra("Activity", currentStatus);
                startActivity(intent);
            }  else if (routerPath.equals("tgTrainOrderDetail")) {
                // 火车订单详情
                Intent intent = new Intent(this, NewTrainListDetailActivity.class);
                intent.putExtra("SubOrderCode", obj.getString("SubOrderCode"));//订单号跳转
                intent.putExtra("SubOrderSerialNumber", obj.getString("SubOrderCode"));//子订单号跳转
                intent.putExtra("comeType","1");
                intent.putExtra("travelType", obj.getString("travelType"));
                intent.putExtra("reTime", obj.getString("reTime"));
                startActivity(intent);
            }else if (routerPath.equals("home")) {
                // 差旅首页
                startActivity(new Intent(this, EnterMainTabActivity.class));

            }else if (routerPath.equals("yibao")){
                JSONObject yibaoData = new JSONObject(routerData);
                // The order id is the second |-separated part of obj.productBody, e.g.
                // "hotel|A100|x" gives A100. The top-level url is passed on unchanged.
                String orderid = yibaoData.getJSONObject("obj").optString("productBody").split("\\|")[1];
                String url = yibaoData.optString("url");
                Intent intent = new Intent(this, VueYBPaymentActivity.class);
                intent.putExtra("yibaoUrlRouter", url);
                intent.putExtra("orderId", orderid);
                startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转页面退出应用
     *
     * @param emptyData
     */
    @JavascriptInterface
    public void exitUser(String emptyData) {
        // Opens the login screen; this page is not finished and the argument is ignored.
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 获得到当前的路由表路径
     * @param routerData
     */
    @JavascriptInterface
    public void getCurrentRoutePath(String routerData) {
        // Only records routerPath in currentVuePath; a parse failure or a missing key leaves the
        // previous value.
        try {
            JSONObject obj = new JSONObject(routerData);
            currentVuePath = obj.getString("routerPath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks through the app-wide api object that WeChat is installed before handing the order
     * JSON, the WebView and the waiting overlay to WeiPayProduct. The payment outcome is handled
     * in onMoonEvents as a weixinPay MessageEvent.
     */
    @JavascriptInterface
    public void weiPayLogic(String orderData) {
        try {
            if (!HMMyApplication.api.isWXAppInstalled()) {
                Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject orderMsg = new JSONObject(orderData);
                weiPayProduct.requestHotelWeChatData(context, webView, new JSONObject(orderData),waitPayResultRel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("yang", e.getMessage());
        }


    }



    /**
     * Parses the order and passes it, with the WebView and both overlay views, to AliProduct;
     * malformed JSON is only logged.
     */
    @JavascriptInterface
    public void alipayLogic(String orderData) {
        try {
            JSONObject orderMsgObj = new JSONObject(orderData);
            aliProduct.hotelalipayMethod(context, webView, orderMsgObj,waitPayResultRel,waitPayRelativeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片下载
     * @param jsonParam
     */
    private void downloadImage(String jsonParam) {
        // The progress dialog opened here is closed by whichever download callback brings
        // totalNumber to 0.
        showBaseProgress();//进度条
        try {
            // picImg holds one or more image URLs separated by commas, e.g. "u1,u2" produces two
            // tasks.
            String pic=new JSONObject(jsonParam).optString("picImg");
            FileDownloadListener downloadListener = new FileDownloadListener() {
                // Shared by every task in the batch, so one error makes the final toast report
                // failure even if the tasks after it complete.
                private boolean failed = false;

                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // The tag set when the task was created is its index into storagePathList,
                    // which maps the task back to its file path.
                    int id=(Integer) task.getTag();
                    Uri data=Uri.fromFile(new File(storagePathList.get(id)));
                    //通知媒体库扫描新图片
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
                    sendBroadcast(intent);
                    // Whichever callback brings the count to 0 ends the batch. For example, three
                    // URLs start it at 3, and after two completions and one error the last
                    // callback hides the dialog and shows the toast.
                    totalNumber--;
                    if(totalNumber<=0){
                        hideProgressDialog();
                        ToaskUtils.showToast(failed ? "图片下载失败" : "图片下载成功");
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    failed = true;
                    totalNumber--;
                    if(totalNumber<=0){
                        hideProgressDialog();
                        ToaskUtils.showToast("图片下载失败");
                    }
                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }
            };

            //download multi file
            String[] urls = pic.split(",");
            totalNumber=urls.length;
            storagePathList = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                // One DCIM path per URL, named from the current time and the index, e.g.
                // <millis>_0.jpg and <millis>_1.jpg, so names within a batch differ even when the
                // time does not.
                String path= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        + File.separator+System.currentTimeMillis()+"_"+i+".jpg";
                storagePathList.add(path);
            }
            // The queue set downloads all tasks in parallel, retries each once, and reports every
            // task to the same listener.
            final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
            final List<BaseDownloadTask> tasks = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                BaseDownloadTask task = FileDownloader.getImpl().create(urls[i])
                        .setPath(storagePathList.get(i))//设置下载路径
                        .setTag(i);
                tasks.add(task);
            }
            queueSet.setAutoRetryTimes(1);
            queueSet.downloadTogether(tasks);
            queueSet.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭窗口
     */
    @JavascriptInterface
    public void closeWin() {
        // Lets the page close its own window.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the titleLeft id closes the page; other ids are ignored.
        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 回到网页的上一个页面
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // Back walks the WebView history first. Only when there is no history does the default
            // handling run and close the activity.
            webView.goBack();
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    /**
     * 本应用的网页（或非 http 地址）：在 URLConfig、HMCommon 配置的服务器上
     */
    static boolean isAppPage(String url) {
        String host = Uri.parse(url).getHost();
        return !url.startsWith("http") || TextUtils.equals(host, Uri.parse(URLConfig.tgApiServer).getHost())
                || TextUtils.equals(host, Uri.parse(HMCommon.tg_or_airvue).getHost());
    }

    /**
     * Copies the page's user object into the keys preferences under the key names used by the
     * native login data. Missing fields are written as empty strings because optString returns
     * empty, and isLogin is always set to true.
     */
    private void saveLogoUrlUserMsg(JSONObject user) {
        try {
            SharedPreferences share = getSharedPreferences("keys", MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            // The web object's lowercase id is stored under the key Id.
            editor.putString("Id", user.optString("id"));
            System.out.println("用户ID" + user.optString("id"));
            editor.putString("user_code", user.optString("user_code"));

            editor.putBoolean("isLogin", true);
            // user_code is stored three times: as user_code, userName and username.
            editor.putString("userName", user.optString("user_code"));
            editor.putString("username", user.optString("user_code"));
            editor.putString("is_secretary", user.optString("is_secretary"));

            // The Chinese name is lastname followed by firstname with no separator, e.g. lastname
            // A and firstname B give AB.
            editor.putString("cname", user.optString("lastname")
                    + user.optString("firstname"));
            editor.putString("english_name",
                    user.optString("english_name"));
            editor.putString("company_id", user.optString("company_id"));
            // company_name is filled from customer_fullname, the reverse of the copy made in
            // onCreate.
            editor.putString("company_name",
                    user.optString("customer_fullname"));
            editor.putString("jumpLogin", "jumpLogin");
            editor.putString("company_shortname",
                    user.optString("shortname"));
            editor.putString("dept_id", user.optString("dept_id"));
            editor.putString("dept_name", user.optString("dept_name"));
            editor.putString("customer_type", user.optString("customer_type"));
            editor.putString("official_company", user.optString("official_company"));
            editor.putString("official_card", user.optString("official_card"));
            // Reduced to the highest known level: a value containing 3 becomes 3, otherwise one
            // containing 2 becomes 2, and anything else is kept. For example, "1,2,3" gives "3",
            // "1,2" gives "2" and "1" stays "1".
            String permission = user.optString("statement_permission");
            if(permission.contains("3")){
                permission = "3";
            }else if(permission.contains("2")){
                permission = "2";
            }
            editor.putString("statement_permission", permission);

            JSONArray jry = user.optJSONArray("businessbanklist");
            editor.putString("member_level",
                    user.optString("member_level"));
            // Only the first entry of businessbanklist is stored, as a string; an absent or empty
            // array leaves the key's earlier value in place.
            if (jry != null && jry.length() != 0) {
                editor.putString("businessbanklist", jry.getString(0));
            }
            String sex_str = user.optString("sex");
            // Defaults to 0 when sex is missing, empty, or JSON null, which optString turns into
            // the text null.
            if (sex_str == null || "null".equals(sex_str)
                    || "".equals(sex_str)) {
                editor.putString("sex", "0");
            } else {
                editor.putString("sex", sex_str);
            }

            editor.putString("birthday", user.optString("birthday"));
            editor.putString("email", user.optString("email"));
            editor.putString("cellphone",
                    user.optString("cellphone"));
            editor.putString("passport_no",
                    user.optString("passport_no"));
            editor.putString("member_level",
                    user.optString("member_level"));
            editor.putString("english_name",
                    user.optString("english_name"));
            editor.putString("nationality",
                    user.optString("nationality"));
            editor.putString("nationality_id",
                    user.optString("nationality_id"));
            editor.putString("permissions",
                    user.optString("permissions"));
            try {
                editor.putString("passport_type",
                        user.optString("passport_type"));
                editor.putString("hz_no",
                        user.optString("hz_no"));
                editor.putString("hm_no",
                        user.optString("hm_no"));
                editor.putString("idcard",
                        user.optString("idcard"));
                editor.putString("cardtype",
                        user.optString("cardtype"));
            } catch (Exception e) {
            }
            try {
                editor.putString("jgz_no",
                        user.optString("jgz_no"));
                editor.putString("tbz_no",
                        user.optString("tbz_no"));
                editor.putString("sbz_no",
                        user.optString("sbz_no"));
                editor.putString("passport_lifetime",
                        user.optString("passport_lifetime"));
                editor.putString("hm_lifetime",
                        user.optString("hm_lifetime"));
                editor.putString("tbz_lifetime",
                        user.optString("tbz_lifetime"));
            } catch (Exception e) {
            }

            // commit writes synchronously, so the values are in place before the activity started
            // next reads them.
            editor.commit();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 获取拍照权限
     */
    private void getPermission(){
        // Runtime permissions exist from Android M onwards. Camera and storage are requested
        // together with code 103 when either one is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 103;
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_CODE_CONTACT);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 103 is examined; results for other codes, such as the location request 0,
        // go straight to the superclass.
        if (requestCode == 103) {
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int result = grantResults[i];
                    String per = permissions[i];
                    if (result != PackageManager.PERMISSION_GRANTED) {

                        deniedPermissions.add(per);

                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Registration happens in onCreate, so every instance that registers is unregistered here
        // and EventBus stops delivering to it after destruction.
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }




}
