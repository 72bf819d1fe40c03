/*
 * Exercises the web containers and the native bridges their pages call, against the stub server:
 * the route-view and H5 activities, the pay flows, the photo chooser, location, signature upload
 * and push-click handling. The test registers itself on the default EventBus and keeps the message
 * of every MessageEvent in events, which the signature test reads. tearDown unregisters it,
 * removes sticky events so one test's posts do not reach the next, and resets the pay stub to
 * unpaid. Helpers open a route view for a URL, reach the shadow of the platform WebView behind the
 * X5 wrapper, and take the class name of the next started activity.
 */
package com.melnetor.e.apicloud.WebView;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.mian.hm.EnterMainTabActivity;
import com.jxccp.ui.view.JXInitActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.melnetor.e.R;
import com.melnetor.e.apicloud.Bean.MessageEvent;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.login.LoginActivity;
import com.melnetor.e.mian.receiver.NotificationClickReceiver;
import com.melnetor.e.mian.util.GetDeviceIdUtil;
import com.melnetor.e.reserveCar.activity.CarDetailsActivity;
import com.melnetor.e.signature.SignatureActivity;
import com.melnetor.e.stub.StubServer;
import com.melnetor.e.stub.StubSupport;
import com.melnetor.e.test.share.ShareActivity;
import com.melnetor.e.tools.sort.LocationUtil;
import com.melnetor.e.trainsection.activity.NewTrainMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebContainerJobsTest {
    /**
     * Every route-view test opens this page, and the load assertions compare against it exactly.
     */
    private static final String PAGE = "http://h5.travel-app.example/page/zh";
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        StubSupport.start();
        // The default bus is process-wide, so this registration must be undone in tearDown or a
        // later test would still deliver events to this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        // The alipay test turns the pay stub's paid flag on through a static call, so it is reset
        // here.
        PayTask.setPaidForTest(false);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only the message is kept, so assertions look for message text such as SignatureActivity.
        events.add(event.getMessage());
    }

    /**
     * Builds the activity through create, start and resume, with the URL in the startUrl extra.
     */
    private static VueRouteViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VueRouteViewActivity.class);
        intent.putExtra("startUrl", url);
        return Robolectric.buildActivity(VueRouteViewActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(Activity a) {
        // The layout holds an X5WebView wrapper; its getView is cast to the platform WebView so
        // ShadowWebView can report loads, bound interfaces and history.
        X5WebView x5 = (X5WebView) a.findViewById(R.id.webview);
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    private static String nextStarted(Activity a) {
        // Consumes one queued start, so successive calls walk the starts in order; when nothing
        // was started, the null result fails with an exception.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routeViewLoadsPageAndHandsParametersBack() {
        // The stored user info supplies the userid that must appear in the user agent string.
        HMSPUtils.put(RuntimeEnvironment.getApplication(), "userinfo", "{\"Id\":\"1001\",\"company_name\":\"示例科技\"}");
        VueRouteViewActivity a = open(PAGE);
        ShadowWebView w = web(a);
        assertEquals(PAGE, w.getLastLoadedUrl());
        assertTrue(w.getJavascriptInterface("tripgapp") == a);
        String ua = ((X5WebView) a.findViewById(R.id.webview)).getSettings().getUserAgentString();
        assertTrue(ua, ua.contains("tripgandroid") && ua.contains("\"userid\":\"1001\""));
        // sendParam hands the page's JSON back to the caller under the sendParam extra with result
        // code 102, and finishes the activity.
        a.sendParam("{\"city\":\"上海\"}");
        assertEquals(102, shadowOf(a).getResultCode());
        assertEquals("{\"city\":\"上海\"}", shadowOf(a).getResultIntent().getStringExtra("sendParam"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void routeViewKeepsAppLinksSendsOutsideLinksToBrowserAndGoesBackOnBackKey() {
        VueRouteViewActivity a = open(PAGE);
        ShadowWebView w = web(a);
        android.webkit.WebView sys = (android.webkit.WebView) ((X5WebView) a.findViewById(R.id.webview)).getView();
        // An app URL is loaded in the same web view; the outside link is not loaded, so the last
        // loaded URL stays the order page and an ACTION_VIEW intent carries the link to the
        // browser instead.
        w.getWebViewClient().shouldOverrideUrlLoading(sys, URLConfig.MyOrderUrl);
        assertEquals(URLConfig.MyOrderUrl, w.getLastLoadedUrl());
        w.getWebViewClient().shouldOverrideUrlLoading(sys, "http://news.example/today");
        assertEquals(URLConfig.MyOrderUrl, w.getLastLoadedUrl());
        Intent out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("http://news.example/today"), out.getData());
        // Two history entries give the web view a page to go back to.
        w.pushEntryToHistory(PAGE);
        w.pushEntryToHistory(URLConfig.MyOrderUrl);
        // A key other than back must not call goBack.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, w.getGoBackInvocations());
        // Back returns true and calls goBack once while the history can still go back.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, w.getGoBackInvocations());
    }

    @Test
    public void stickyWeChatPayResultShowsWaitOnlyOnTheFirstOpen() {
        // 之前各测试打开的页面仍在 EventBus 上，会先收下粘性事件：注销它们
        for (Object old : new ArrayList<>(((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers
                .getField(EventBus.getDefault(), "typesBySubscriber")).keySet())) {
            // The subscriber keys are copied into a new list before unregistering, because
            // unregister changes the map that is being walked.
            if (old instanceof VueRouteViewActivity) {
                EventBus.getDefault().unregister(old);
            }
        }
        // The sticky pay result with code 0 is posted before any page opens, so the first page
        // receives it as soon as it registers and shows the wait view.
        EventBus.getDefault().postSticky(new MessageEvent("weixinPay", 0));
        assertEquals(View.VISIBLE, open(PAGE).findViewById(R.id.waitPay).getVisibility());
        // A second page opened after the same sticky post must not show the wait view.
        assertEquals(View.GONE, open(PAGE).findViewById(R.id.waitPay).getVisibility());
    }

    @Test
    public void routerNamesOpenTheirScreens() throws Exception {
        VueRouteViewActivity a = open(PAGE);
        // activity() dispatches on routerName; the train route also stores the passed id under Id
        // in shared preferences.
        a.activity("{\"routerName\":\"tgtrain\",\"id\":\"77\",\"user_code\":\"lisi\"}");
        assertEquals(NewTrainMainActivity.class.getName(), nextStarted(a));
        assertEquals("77", HMSPUtils.get(a, "Id", ""));
        a.activity("{\"routerName\":\"home\"}");
        assertEquals(EnterMainTabActivity.class.getName(), nextStarted(a));
        a.activity("{\"routerName\":\"online\"}");
        assertEquals(JXInitActivity.class.getName(), nextStarted(a));
        a.activity("{\"routerName\":\"EmployeeInvitation\"}");
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The invitation route's intent is replayed into a share screen to check its title text.
        assertEquals("员工邀请", ((android.widget.TextView) Robolectric.buildActivity(ShareActivity.class, share).setup().get()
                .findViewById(R.id.title_text_company)).getText().toString());
        a.activity("{\"routerName\":\"tgCarOrderDetail\",\"orderNumber\":\"C9\",\"activityName\":\"已完成\"}");
        Intent car = shadowOf(a).getNextStartedActivity();
        // The car order detail screen loads PersonalInfo with orderCode and a URI-encoded type
        // appended, for example orderCode=C9 and the encoded status text.
        assertEquals(URLConfig.PersonalInfo + "?orderCode=C9&type=" + Uri.encode("已完成"),
                web(Robolectric.buildActivity(CarDetailsActivity.class, car).setup().get()).getLastLoadedUrl());
        // The order id is the part of productBody after the pipe, so a body of the form X|O123
        // gives O123.
        a.activity("{\"routerName\":\"yibao\",\"url\":\"http://pay.example/yb\",\"obj\":{\"productBody\":\"酒店|O123\"}}");
        Intent yb = shadowOf(a).getNextStartedActivity();
        assertEquals("O123", yb.getStringExtra("orderId"));
        assertEquals("http://pay.example/yb", web(Robolectric.buildActivity(VueYBPaymentActivity.class, yb).setup().get()).getLastLoadedUrl());
        // Empties the queue, so the null check below sees only what the gesture route starts.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // 丢掉上面各页面的权限申请
        }
        a.activity("{\"routerName\":\"gesture\"}");
        assertNull(shadowOf(a).getNextStartedActivity());
        // exitUser with an empty argument sends the user to the login screen.
        a.exitUser("");
        assertEquals(LoginActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void alipayIsUnpaidUntilPaidThenWaitsAndReloads() {
        VueRouteViewActivity a = open(PAGE);
        // The pay stub reports not paid, so a complete order ends in the cancel toast and the wait
        // view stays hidden.
        a.alipayLogic("{\"out_trade_no\":\"H100\",\"total_amount\":\"300.00\"}");
        StubSupport.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.waitPayRelativeId).getVisibility());
        // Without out_trade_no the call ends in the failure toast.
        a.alipayLogic("{\"total_amount\":\"300.00\"}");
        StubSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Once the stub reports paid, the wait view appears and is hidden again after six seconds
        // of idled main-looper time.
        PayTask.setPaidForTest(true);
        a.alipayLogic("{\"out_trade_no\":\"H100\",\"total_amount\":\"300.00\"}");
        StubSupport.idleUntil(() -> a.findViewById(R.id.waitPayRelativeId).getVisibility() == View.VISIBLE);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, a.findViewById(R.id.waitPayRelativeId).getVisibility());
    }

    @Test
    public void weChatPayNeedsClientAndCompleteOrderAndShowsResult() {
        VueRouteViewActivity a = open(PAGE);
        // With no package named com.tencent.mm installed, the call stops at the client check and
        // shows the not-installed toast.
        a.weiPayLogic("{\"out_trade_no\":\"H100\",\"total_fee\":\"300\"}");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg("com.tencent.mm"));
        // With the client check passed, an order missing total_fee gets the incomplete-order
        // toast.
        a.weiPayLogic("{\"out_trade_no\":\"H100\"}");
        StubSupport.idleUntil(() -> "订单信息不完整".equals(ShadowToast.getTextOfLatestToast()));
        // Pay results arrive as MessageEvents: code -2 shows the failure toast, and code 0 shows
        // the wait view.
        EventBus.getDefault().post(new MessageEvent("weixinPay", -2));
        assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().post(new MessageEvent("weixinPay", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.waitPay).getVisibility());
    }

    /**
     * A PackageInfo with only the package name set is enough for the shadow package manager to
     * report the package as installed.
     */
    private static android.content.pm.PackageInfo pkg(String name) {
        android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
        p.packageName = name;
        return p;
    }

    @Test
    public void photoChooserHandsTakenPhotoOrNothingToPage() {
        VueRouteViewActivity a = open(PAGE);
        // Starts at a non-null marker, so a null after the cancelled choice proves the callback
        // ran and received null.
        final Object[] got = {"none"};
        // The file chooser starts the camera for a result; RESULT_OK hands the page a one-element
        // Uri array pointing at PickPhotoUtil.photoPath.
        web(a).getWebChromeClient().onShowFileChooser(null, value -> got[0] = value, null);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(new java.io.File(com.melnetor.e.apicloud.common.PickPhotoUtil.photoPath)), ((Uri[]) got[0])[0]);
        web(a).getWebChromeClient().onShowFileChooser(null, value -> got[0] = value, null);
        // RESULT_CANCELED hands the page callback null.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }

    @Test
    public void locationNeedsPermissionAndReadsLastFix() {
        Application app = RuntimeEnvironment.getApplication();
        final Object[] got = new Object[2];
        // Without location permission the callback gets a null location and the missing-permission
        // message.
        LocationUtil.getInstance().startLocation("null", (loc, err) -> { got[0] = loc; got[1] = err; });
        StubSupport.idleUntil(() -> got[1] != null);
        assertNull(got[0]);
        assertEquals("缺少定位权限", got[1]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // With coarse permission granted and a last known network fix, the next call returns that
        // fix as an AMapLocation with the same coordinates.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // Cleared so the wait below ends only after the second callback has run, which relies on
        // that callback passing a non-null second argument.
        got[1] = null;
        LocationUtil.getInstance().startLocation("null", (loc, err) -> { got[0] = loc; got[1] = err; });
        StubSupport.idleUntil(() -> got[1] != null);
        assertEquals(31.23, ((AMapLocation) got[0]).getLatitude(), 1e-9);
        assertEquals(121.47, ((AMapLocation) got[0]).getLongitude(), 1e-9);
    }

    @Test
    public void h5WebViewLoadsPageGivesParamsAndHandsBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5WebViewActivity.class);
        intent.putExtra("startUrl", PAGE);
        intent.putExtra("jsonParam", "{\"a\":\"it's\"}");
        // The H5 activity holds a plain platform WebView, so it is shadowed directly, without the
        // X5 unwrapping.
        H5WebViewActivity a = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        ShadowWebView w = shadowOf((android.webkit.WebView) a.findViewById(R.id.webview));
        assertEquals(PAGE, w.getLastLoadedUrl());
        // At progress 100 the jsonParam is passed to getResult as a double-quoted JS string: its
        // double quotes are escaped and the apostrophe is left as it is.
        w.getWebChromeClient().onProgressChanged((android.webkit.WebView) a.findViewById(R.id.webview), 100);
        assertEquals("javascript:getResult(\"{\\\"a\\\":\\\"it's\\\"}\")", w.getLastLoadedUrl());
        w.getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) a.findViewById(R.id.webview), "http://news.example/today");
        assertEquals(Uri.parse("http://news.example/today"), shadowOf(a).getNextStartedActivity().getData());
        Application app = RuntimeEnvironment.getApplication();
        // Binds the downloader's separate-process service inside this process, so the image
        // downloads can run under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        // picImg is a comma-separated list, so two URLs give two media-scanner broadcasts; result
        // code 102 is set at once while the downloads run behind a progress dialog.
        a.sendParamHoldWindow("{\"picImg\":\"http://img.travel-app.example/images/trip1.jpg,http://img.travel-app.example/images/trip2.jpg\"}");
        assertEquals(102, shadowOf(a).getResultCode());
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // 下载结果按 10 毫秒一批送回主线程
        StubSupport.idleUntil(() -> {
            // Each poll advances the main looper by 20 ms, long enough for a batch of results to
            // be delivered.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return "图片下载成功".equals(ShadowToast.getTextOfLatestToast());
        });
        assertTrue(!progress.isShowing());
        assertEquals(2, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).count());
        // 路由页：图片下载失败时收起进度并提示
        VueRouteViewActivity route = open(PAGE);
        // A missing image ends with the failure toast and the dialog dismissed.
        route.sendParamHoldWindow("{\"picImg\":\"http://img.travel-app.example/images/missing.jpg\"}");
        android.app.Dialog routeProgress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StubSupport.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return "图片下载失败".equals(ShadowToast.getTextOfLatestToast());
        });
        assertTrue(!routeProgress.isShowing());
    }

    @Test
    public void signatureIsRequiredThenSubmittedAndAnnounced() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class);
        intent.putExtra("travelid", "T88");
        intent.putExtra("userid", "1001");
        SignatureActivity a = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
        // Submitting with an empty pad shows the sign-first toast and uploads nothing.
        a.findViewById(R.id.tv_sign_submit).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        View pad = a.findViewById(R.id.sign_view);
        long t = SystemClock.uptimeMillis();
        // A down event followed by a move draws one stroke, which is enough for submit to go
        // ahead.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 30, 0));
        a.findViewById(R.id.tv_sign_submit).performClick();
        // After the upload the activity finishes and posts a MessageEvent whose message is
        // SignatureActivity.
        StubSupport.idleUntil(a::isFinishing);
        assertTrue(events.contains("SignatureActivity"));
        synchronized (StubServer.class) {
            // The stub keeps each signature under signatures, keyed by travel id, with the
            // submitting user id.
            assertEquals("1001", StubServer.data().getJSONObject("signatures").getJSONObject("T88").getString("user_id"));
        }
    }

    @Test
    public void notificationClickOpensPushedPageAndMarksItRead() throws Exception {
        // The push extras are parsed first, and the click receiver then opens a route view whose
        // startUrl is the extras url with ?id= and the message id appended.
        GetDeviceIdUtil.parseJpushExtraJson(new JSONObject().put("data", new JSONObject().put("action", "news").put("id", "M1")
                .put("extras", "{\"url\":\"http://h5.travel-app.example/msg\"}")).toString());
        Application app = RuntimeEnvironment.getApplication();
        new NotificationClickReceiver().onReceive(app, new Intent());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(VueRouteViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.travel-app.example/msg?id=M1", page.getStringExtra("startUrl"));
        // Opening the message also marks it read on the server, so the test polls the stub's first
        // inbox entry until isread becomes 1.
        StubSupport.idleUntil(() -> {
            synchronized (StubServer.class) {
                return "1".equals(StubServer.data().optJSONArray("inbox").optJSONObject(0).optString("isread"));
            }
        });
    }
}
