/*
 * Exercises the login flows end to end under Robolectric: account and password login, the hidden
 * operations mode, the forgot-password and agreement links, third-party login, binding and
 * unbinding through UMShareAPI, gesture login, and the two service agreement screens. StubServer
 * answers the network calls, and StubServer.fault makes a named endpoint fail. Installed client
 * packages and UMShareAPI accounts are set per test and cleared in tearDown. Results are read from
 * started intents, toasts, dialogs and values stored with HMSPUtils, with StubSupport.idleUntil
 * used wherever work finishes asynchronously.
 */
package com.melnetor.e.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.mian.hm.EnterMainTabActivity;
import com.melnetor.e.R;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;
import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.mian.hm.HMServiceProtocalActivity;
import com.melnetor.e.stub.StubServer;
import com.melnetor.e.stub.StubSupport;
import com.melnetor.e.test.mine.NewSettingsActivity;
import com.melnetor.e.tools.des.MD5;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The application context, used to install packages and write preferences before any activity
     * exists.
     */
    private Context context;

    @Before
    public void setUp() {
        StubSupport.start();
        context = RuntimeEnvironment.getApplication();
        // 设备 ID 存在外部存储上，与真机一样挂载
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // mIsSwitch is static and the operations-mode test sets it to 1, so both setUp and
        // tearDown put it back to 0.
        HMCommon.mIsSwitch = 0;
    }

    @After
    public void tearDown() {
        // Accounts set through setAccount are static across tests; clearing every platform keeps
        // one test's signed-in account from changing another test's outcome.
        for (SHARE_MEDIA m : SHARE_MEDIA.values()) {
            UMShareAPI.setAccount(m, null);
        }
        HMCommon.mIsSwitch = 0;
    }

    // ---- helpers ----

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper, so checks made right after click see
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent awaitStarted(Activity a) {
        // peek waits without consuming; get then removes the intent, so a later awaitStarted on
        // the same activity waits for the next one.
        StubSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void awaitToast(String expected) {
        StubSupport.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns right after the click; callers wait for the server's answer with awaitStarted or
     * awaitToast.
     */
    private LoginActivity typeAndLogin(String account, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input_username)).setText(account);
        ((EditText) a.findViewById(R.id.input_password)).setText(password);
        click(a, R.id.login_button);
        return a;
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registering a package with the shadow package manager makes that client count as
        // installed; the tests use this for the WeChat, QQ and Weibo clients.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static void setAccount(SHARE_MEDIA platform, String uid) {
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", uid);
        // The token is derived from the uid, so each platform account gets a distinct, predictable
        // profile.
        profile.put("access_token", "token-" + uid);
        profile.put("name", "测试用户");
        UMShareAPI.setAccount(platform, profile);
    }

    /** The screen's "加载中..." spinner, the last dialog shown. */
    private static ProgressDialog spinner() {
        // The cast assumes the latest dialog is the loading ProgressDialog; if another dialog was
        // shown last, this fails with ClassCastException.
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- account and password ----

    @Test
    public void rightPasswordSavesUserAndPermissionsThenOpensMainTabs() {
        LoginActivity a = typeAndLogin("zhangsan", "123456");
        Intent next = awaitStarted(a);
        assertEquals(EnterMainTabActivity.class.getName(), next.getComponent().getClassName());
        // After a good login the account, display name, company and permission list are all
        // stored, and permission is kept as JSON array text.
        assertEquals("zhangsan", HMSPUtils.get(a, "user_code", ""));
        // only the digest that the login sent is kept under "password", never the typed text
        assertEquals(MD5.getMD5("zhangsan123456"), HMSPUtils.get(a, "password", ""));
        assertEquals("张三", HMSPUtils.get(a, "cname", ""));
        assertEquals("示例科技有限公司", HMSPUtils.get(a, "customer_fullName", ""));
        assertEquals("[\"135\",\"22\",\"Jobmanagement\",\"Staffmanagement\"]", HMSPUtils.get(a, "permission", ""));
        // The switch list is saved under a key that ends in the user's display name, and it must
        // include the same permission entries.
        assertTrue(((String) HMSPUtils.get(a, "saveSwitchList1001张三", "")).contains("Staffmanagement"));
        // The login screen finishes itself once the main tabs start.
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordOrEmptyFieldsAreRefused() {
        LoginActivity a = typeAndLogin("zhangsan", "654321");
        // A server refusal shows the server's message, starts nothing and leaves isLogin false.
        awaitToast("密码不匹配");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(false, HMSPUtils.get(a, "isLogin", false));

        // Cleared so the next toast check cannot be satisfied by the earlier message.
        ShadowToast.reset();
        LoginActivity empty = typeAndLogin("zhangsan", "");
        // An empty password is refused before any request: the toast is already there right after
        // the click, with no wait.
        assertEquals("请检查用户名或密码是否正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void loginFailsWithServerMessageWhenServerFails() {
        // A 500 from the login endpoint shows HMCommon.NETREEOR instead of a server message.
        StubServer.fault("loginlefactoring", 500, "");
        LoginActivity a = typeAndLogin("zhangsan", "123456");
        awaitToast(HMCommon.NETREEOR);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void titleTappedThreeTimesOffersOperationsMode() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.title_text_company);
        click(a, R.id.title_text_company);
        // Two taps are not enough; the dialog appears only on the third.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(a, R.id.title_text_company);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Confirming switches the title to the operations-mode label and sets mIsSwitch to 1.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("运维模式", text(a, R.id.title_text_company));
        assertEquals(1, HMCommon.mIsSwitch);
    }

    @Test
    public void forgetPasswordAndServiceAgreementOpenTheirPages() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input_username)).setText("zhangsan");
        click(a, R.id.forget_password);
        Intent forget = shadowOf(a).getNextStartedActivity();
        assertEquals(VueRouteViewActivity.class.getName(), forget.getComponent().getClassName());
        // The forgot-password page gets a startUrl built on HMCommon.tg_or_airvue, plus the typed
        // account as userName.
        assertEquals(HMCommon.tg_or_airvue + "/ForgetPassword/index/zh?isApp=true", forget.getStringExtra("startUrl"));
        assertEquals("zhangsan", forget.getStringExtra("userName"));

        click(a, R.id.tv_login_mian_activity_service_protocol_title);
        Intent agreement = shadowOf(a).getNextStartedActivity();
        assertEquals(HMServiceProtocalActivity.class.getName(), agreement.getComponent().getClassName());
    }

    @Test
    public void backKeyOnLoginClosesTheOpenScreens() {
        // OtherActivity is created first, and back on the login screen must finish it as well as
        // the login screen itself.
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
        assertTrue(a.isFinishing());
    }

    // ---- third-party login, bind, unbind; gesture login ----

    @Test
    public void weChatLoginOfBoundAccountOpensMainTabs() {
        install("com.tencent.mm");
        setAccount(SHARE_MEDIA.WEIXIN, "wx-uid-zhangsan");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the client installed and the WeChat account bound on the server, one tap logs
        // straight in, records wechat as 1 and stores the bound account's user code.
        click(a, R.id.wechat_login);
        Intent next = awaitStarted(a);
        assertEquals(EnterMainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, HMSPUtils.get(a, "wechat", 0));
        assertEquals("zhangsan", HMSPUtils.get(a, "user_code", ""));
    }

    @Test
    public void thirdPartyLoginWithoutClientOrAccountReportsError() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.sina_login);
        // Weibo has no installed client here, so the tap ends with its not-installed toast.
        awaitToast("没有安装微博客户端，请安装后再使用哦！");

        // 客户端已安装但未登录账号：同样报错，不发起登录
        ShadowToast.reset();
        install("com.tencent.mm");
        click(a, R.id.wechat_login);
        awaitToast("没有安装微信客户端，请安装后再使用哦！");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void thirdPartyLoginFailureHidesTheSpinner() {
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        setAccount(SHARE_MEDIA.WEIXIN, "wx-uid-zhangsan");
        setAccount(SHARE_MEDIA.QQ, "qq-uid-zhangsan");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Three failure paths follow, and each must dismiss the loading spinner: a 500, a 200
        // carrying Code 500, and the QQ path.
        StubServer.fault("newTrilateralStageLogin", 500, "");
        click(a, R.id.wechat_login);
        awaitToast(HMCommon.NETREEOR);
        assertFalse(spinner().isShowing());

        // A new fault on the same endpoint replaces the 500, so this tap reaches the branch that
        // reads the reply.
        StubServer.fault("newTrilateralStageLogin", 200, "{\"Code\":\"500\"}");
        click(a, R.id.wechat_login);
        awaitToast("验证账号绑定失败");
        assertFalse(spinner().isShowing());

        // QQ 先查 unionid（https），测试里连不上
        click(a, R.id.qq_login);
        awaitToast("访问接口失败");
        assertFalse(spinner().isShowing());
        // None of the failed attempts starts another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void unboundWeiboLoginBindsExistingAccountThenLogsIn() {
        install("com.sina.weibo");
        setAccount(SHARE_MEDIA.SINA, "wb-uid-new");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.sina_login);
        // An account the server does not report as bound is sent to LoginBindActivity, and
        // login_type tells that screen which platform to bind.
        Intent bindIntent = awaitStarted(a);
        assertEquals(LoginBindActivity.class.getName(), bindIntent.getComponent().getClassName());
        assertEquals("weibo", bindIntent.getStringExtra("login_type"));

        LoginBindActivity bind = Robolectric.buildActivity(LoginBindActivity.class, bindIntent).setup().get();
        // The bind screen takes its title from login_type.
        assertEquals("绑定微博账号", text(bind, R.id.tv_bind_title));
        ((EditText) bind.findViewById(R.id.et_bind_account)).setText("zhangsan");
        ((EditText) bind.findViewById(R.id.et_bind_password)).setText("wrong");
        click(bind, R.id.tv_bind_submit);
        // A wrong password on the bind screen is refused with the server's message and no
        // navigation.
        awaitToast("密码不匹配");
        assertNull(shadowOf(bind).getNextStartedActivity());

        ((EditText) bind.findViewById(R.id.et_bind_password)).setText("123456");
        click(bind, R.id.tv_bind_submit);
        Intent main = awaitStarted(bind);
        assertEquals(EnterMainTabActivity.class.getName(), main.getComponent().getClassName());
        // A successful bind logs in and stores sinaFlag as 3.
        assertEquals(3, HMSPUtils.get(bind, "sinaFlag", 0));

        // 绑定后再用微博登录直接进入主页
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.sina_login);
        assertEquals(EnterMainTabActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
    }

    @Test
    public void otherActivityChecksBindingAndUnbinds() {
        install("com.tencent.mm");
        setAccount(SHARE_MEDIA.WEIXIN, "wx-uid-zhangsan");
        // user_code is stored before OtherActivity opens; the screen then starts with WeChat shown
        // as not bound.
        HMSPUtils.put(context, "user_code", "zhangsan");
        OtherActivity a = Robolectric.buildActivity(OtherActivity.class).setup().get();
        assertEquals("未绑定", text(a, R.id.tv_wechat_bind_title));
        // The first tap binds the signed-in WeChat account and flips both the label and the wechat
        // flag to bound.
        click(a, R.id.rl_wechat);
        StubSupport.idleUntil(() -> "已绑定".equals(text(a, R.id.tv_wechat_bind_title)));
        assertEquals(1, HMSPUtils.get(a, "wechat", 0));

        // With wechat already at 1, the tap opens a DialogFragment confirmation instead, and its
        // enter button performs the unbind.
        click(a, R.id.rl_wechat);
        DialogFragment dialog = (DialogFragment) a.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        dialog.getView().findViewById(R.id.enter).performClick();
        StubSupport.idleUntil(() -> "未绑定".equals(text(a, R.id.tv_wechat_bind_title)));
        // A successful unbind resets the flag to 0 and shows the success toast.
        assertEquals(0, HMSPUtils.get(a, "wechat", 0));
        assertEquals("帐户解绑成功!", ShadowToast.getTextOfLatestToast());

        // 解绑后该微信账号不再算作已绑定
        ShadowToast.reset();
        click(a, R.id.rl_wechat);
        awaitToast("验证帐户绑定失败!");
        // Even when verification fails, the spinner is gone afterwards.
        assertFalse(spinner().isShowing());
    }

    @Test
    public void otherActivityFailuresHideTheSpinner() {
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        setAccount(SHARE_MEDIA.WEIXIN, "wx-uid-zhangsan");
        setAccount(SHARE_MEDIA.QQ, "qq-uid-zhangsan");
        HMSPUtils.put(context, "user_code", "zhangsan");
        OtherActivity a = Robolectric.buildActivity(OtherActivity.class).setup().get();
        // A 500 from the binding check shows NETREEOR and dismisses the spinner.
        StubServer.fault("/s/ThirdIsBind", 500, "");
        click(a, R.id.rl_wechat);
        awaitToast(HMCommon.NETREEOR);
        assertFalse(spinner().isShowing());

        // QQ 先查 unionid（https），测试里连不上
        click(a, R.id.rl_qq);
        awaitToast("访问接口失败");
        assertFalse(spinner().isShowing());

        // Setting wechat to 1 by hand sends the next tap to the unbind confirmation without a real
        // bind first.
        HMSPUtils.put(a, "wechat", 1);
        StubServer.fault("/s/UnBindThirdAccount", 500, "");
        click(a, R.id.rl_wechat);
        ((DialogFragment) a.getFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
                .findFirst().get()).getView().findViewById(R.id.enter).performClick();
        awaitToast(HMCommon.NETREEOR);
        assertFalse(spinner().isShowing());
        // A failed unbind leaves the stored flag at 1.
        assertEquals(1, HMSPUtils.get(a, "wechat", 0));
    }

    @Test
    public void gestureLoginReturnsSavedAccountAndLogsIn() {
        // Saved credentials plus an enabled gesture in the gesture preferences make the login
        // screen open GestureLoginActivity for a result as soon as it is set up.
        HMSPUtils.put(context, "account", "zhangsan");
        HMSPUtils.put(context, "account_psw", "123456");
        context.getSharedPreferences("gesture", Context.MODE_PRIVATE).edit()
                .putString("user_gesture", "{\"isopen\":true,\"gesture\":\"0148\"}").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent gestureIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        // startActivityForResult also lands in the plain started queue; draining it here lets
        // awaitStarted later see only the main tabs.
        shadowOf(login).getNextStartedActivity();
        assertEquals(GestureLoginActivity.class.getName(), gestureIntent.getComponent().getClassName());

        ActivityController<GestureLoginActivity> c = Robolectric.buildActivity(GestureLoginActivity.class, gestureIntent).setup();
        GestureLoginActivity g = c.get();
        View lock = g.findViewById(R.id.gesture_lock);
        // draw assumes a 300 by 300 view, so laying it out gives the cells those bounds before any
        // touch.
        lock.layout(0, 0, 300, 300);
        // Cells 0, 1, 2 do not match the saved pattern, so the screen stays open with the retry
        // tip.
        draw(lock, 0, 1, 2);
        assertEquals("手势密码错误，请重试", text(g, R.id.tv_gesture_tip));
        // Cells 0, 1, 4, 8 give the saved "0148", so the screen finishes with result code 3 and
        // the saved account in the result.
        draw(lock, 0, 1, 4, 8);
        assertTrue(g.isFinishing());
        assertEquals(3, shadowOf(g).getResultCode());
        Intent result = shadowOf(g).getResultIntent();
        assertEquals("zhangsan", result.getStringExtra("account"));

        // Handing the result back to the login screen makes it log in with the saved account and
        // open the main tabs.
        shadowOf(login).receiveResult(gestureIntent, 3, result);
        assertEquals(EnterMainTabActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void gestureLoginAfterSettingsLogoutLogsInAgain() {
        // A real login runs first so the logout below has a session to end; the gesture is enabled
        // afterwards.
        awaitStarted(typeAndLogin("zhangsan", "123456"));
        context.getSharedPreferences("gesture", Context.MODE_PRIVATE).edit()
                .putString("user_gesture", "{\"isopen\":true,\"gesture\":\"0148\"}").commit();
        NewSettingsActivity settings = Robolectric.buildActivity(NewSettingsActivity.class).setup().get();
        click(settings, R.id.tv_logout);
        // Logout from settings starts the login screen, which opens gesture login again because
        // the gesture is still enabled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        Intent gestureIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity();
        GestureLoginActivity g = Robolectric.buildActivity(GestureLoginActivity.class, gestureIntent).setup().get();
        View lock = g.findViewById(R.id.gesture_lock);
        lock.layout(0, 0, 300, 300);
        draw(lock, 0, 1, 4, 8);
        shadowOf(login).receiveResult(gestureIntent, 3, shadowOf(g).getResultIntent());
        assertEquals(EnterMainTabActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    /** Draws through the centres of the given cells of a 300x300 lock view. */
    private static void draw(View lock, int... cells) {
        // All events share one down time t, and each event time steps by 1 ms, which keeps the
        // stream ordered.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Maps a cell index to its centre: the column is cell % 3 and the row is cell / 3,
            // each 100 px wide with 50 px to the centre. Cell 4 maps to (150, 150) and cell 8 to
            // (250, 250).
            float x = (cells[i] % 3) * 100 + 50;
            float y = (cells[i] / 3) * 100 + 50;
            // Only the first cell starts the gesture; later cells are moves within one continuous
            // stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        // The closing up event ends the stroke at (0, 0), after every cell has been visited.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    // ---- the service agreement ----

    @Test
    public void serviceAgreementShowsItsText() {
        HMServiceProtocalActivity a = Robolectric.buildActivity(HMServiceProtocalActivity.class).setup().get();
        // The login package's agreement text is present right after setup, with no wait.
        assertTrue(text(a, R.id.tv_activity_service_protocal_content).contains("一、协议主体"));
    }

    @Test
    public void agreementIsFetchedScrolledAndClosedWithIKnow() {
        // Points URLConfig.apiServer at the server the agreement is fetched from.
        URLConfig.apiServer = "http://dev.travel-app.example/PAAS";
        Intent intent = new Intent(context, com.example.tripggroup.travel.view.HMServiceProtocalActivity.class)
                .putExtra("toFlag", "用户协议");
        // This HMServiceProtocalActivity is in a different package from the one imported above,
        // hence the full name; toFlag picks which document is loaded.
        Activity a = Robolectric.buildActivity(com.example.tripggroup.travel.view.HMServiceProtocalActivity.class, intent)
                .setup().get();
        StubSupport.idleUntil(() -> text(a, R.id.tv_activity_service_protocal_content).contains("协议主体"));
        assertEquals("用户协议及隐私政策", text(a, R.id.title_text_company));
        // While the agreement is unread, the back row is hidden and only the next button is
        // offered.
        assertEquals(View.GONE, a.findViewById(R.id.rlback).getVisibility());
        TextView next = (TextView) a.findViewById(R.id.tv_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("下一步", next.getText().toString());

        android.widget.ScrollView sv = (android.widget.ScrollView) a.findViewById(R.id.sv_activity_service_protocal);
        // "下一步" 每次向下滚一屏，滚到底后变为 "我知道了"
        for (int i = 0; i < 10 && "下一步".equals(next.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            next.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            sv.computeScroll(); // Robolectric draws no frames: run the smooth scroll's frame by hand
        }
        // The view must have scrolled and the label must have flipped; one more tap then closes
        // the screen.
        assertTrue(sv.getScrollY() > 0);
        assertEquals("我知道了", next.getText().toString());
        next.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void disclaimerHasBackAndNoNextAndFailureIsShown() {
        URLConfig.apiServer = "http://dev.travel-app.example/PAAS";
        Intent intent = new Intent(context, com.example.tripggroup.travel.view.HMServiceProtocalActivity.class)
                .putExtra("toFlag", "免责声明");
        Activity a = Robolectric.buildActivity(com.example.tripggroup.travel.view.HMServiceProtocalActivity.class, intent)
                .setup().get();
        StubSupport.idleUntil(() -> text(a, R.id.tv_activity_service_protocal_content).contains("不可抗力"));
        assertEquals("免责声明", text(a, R.id.title_text_company));
        // The disclaimer flag gives a back row and no next button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlback).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_next).getVisibility());

        // A 500 from ServiceProtocol makes the user-agreement screen show NETREEOR; the copied
        // intent differs only in its toFlag.
        StubServer.fault("ServiceProtocol", 500, "");
        Activity failed = Robolectric.buildActivity(com.example.tripggroup.travel.view.HMServiceProtocalActivity.class,
                new Intent(intent).putExtra("toFlag", "用户协议")).setup().get();
        awaitToast(HMCommon.NETREEOR);
        assertEquals(View.GONE, failed.findViewById(R.id.tv_next).getVisibility());
        // 协议没取到：返回按钮和返回键都放行
        assertEquals(View.VISIBLE, failed.findViewById(R.id.rlback).getVisibility());
        // Both key down and key up are sent, as in a real key press, and the screen finishes.
        failed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        failed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void agreementWithoutScrollListenerTurnsToIKnowAtTheEnd() {
        // API 23 以下没有滚动监听：滚到底后再点 "下一步" 变为 "我知道了"
        URLConfig.apiServer = "http://dev.travel-app.example/PAAS";
        Intent intent = new Intent(context, com.example.tripggroup.travel.view.HMServiceProtocalActivity.class)
                .putExtra("toFlag", "用户协议");
        Activity a = Robolectric.buildActivity(com.example.tripggroup.travel.view.HMServiceProtocalActivity.class, intent)
                .setup().get();
        StubSupport.idleUntil(() -> text(a, R.id.tv_activity_service_protocal_content).contains("协议主体"));
        android.widget.ScrollView sv = (android.widget.ScrollView) a.findViewById(R.id.sv_activity_service_protocal);
        // With the listener removed, only the next-button click can notice the bottom, and the
        // same ten-round loop must still end on the finishing label.
        sv.setOnScrollChangeListener(null);
        TextView next = (TextView) a.findViewById(R.id.tv_next);
        for (int i = 0; i < 10 && "下一步".equals(next.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            next.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            sv.computeScroll();
        }
        assertTrue(sv.getScrollY() > 0);
        assertEquals("我知道了", next.getText().toString());
    }
}
