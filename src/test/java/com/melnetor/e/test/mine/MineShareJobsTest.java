/*
 * Drives the mine screen, its settings page and the share screen through clicks, then reads the
 * next started intent, toasts, dialogs and the clipboard. Each test logs in through
 * MainTabsJobsTest.login, passing permission switch codes where needed, and builds its activity
 * with Robolectric; setUp restarts StubServer with fresh seed data for the screens that load from
 * the server. Some tests change static state (the module-switch flag, the page domain and the
 * domain tag), and tearDown puts those back so later tests start from the defaults.
 * ShareActivity's mode is chosen by its "domain_name" extra.
 */
package com.melnetor.e.test.mine;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tripggroup.mian.hm.MainTabsJobsTest;
import com.melnetor.e.R;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;
import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.login.LoginActivity;
import com.melnetor.e.mian.hm.HMUpdateTipActivity;
import com.melnetor.e.shuttle.common.TwoButtonDialog;
import com.melnetor.e.stub.StubSupport;
import com.melnetor.e.test.share.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineShareJobsTest {
    /**
     * Read when JUnit creates the instance, before the test body runs, so tearDown can restore the
     * domain the domain-choice test changes.
     */
    private final String domain = HMCommon.tg_or_airvue;

    @Before
    public void setUp() {
        StubSupport.start();
    }

    @After
    public void tearDown() {
        // Static fields outlive the test; resetting them keeps the permission dialog and the test
        // domain out of other tests.
        NewURL_RequestCode.isMoudleSwitch = false;
        HMCommon.tg_or_airvue = domain;
        HMCommon.domain_tag = 0;
    }

    /**
     * The same switch codes go to login and to the "mSwitchList" extra; with "238" the coupon row
     * shows and the two check-work rows are hidden.
     */
    private static NewMineActivity mine(String... switches) {
        MainTabsJobsTest.login(switches);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMineActivity.class);
        intent.putStringArrayListExtra("mSwitchList", new ArrayList<>(Arrays.asList(switches)));
        return Robolectric.buildActivity(NewMineActivity.class, intent).setup().get();
    }

    /**
     * Returns the intent the click started, or null; getNextStartedActivity removes it from the
     * queue, so consecutive clicks each read their own intent.
     */
    private static Intent click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void mineRowsOpenTheirScreensAndHideByPermission() {
        NewMineActivity m = mine("238");
        assertEquals(View.VISIBLE, m.findViewById(R.id.layout_coupon).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.rel_check_work_manager).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.rel_check_work).getVisibility());
        assertEquals("V2.0.0", ((TextView) m.findViewById(R.id.text_version)).getText().toString());
        assertEquals(NewMyOrderActivity.class.getName(), click(m, R.id.rel_order).getComponent().getClassName());
        assertEquals(new HMCommon().MyCoupon, click(m, R.id.layout_coupon).getStringExtra("startUrl"));
        Intent info = click(m, R.id.rel_personal_info);
        assertEquals(VueRouteViewActivity.class.getName(), info.getComponent().getClassName());
        // The personal-info page opens in VueRouteViewActivity with "?gestureOpen=false" appended
        // to its URL.
        assertEquals(new HMCommon().PersonalInfo + "?gestureOpen=false", info.getStringExtra("startUrl"));
        assertEquals(NewSettingsActivity.class.getName(), click(m, R.id.rel_settings).getComponent().getClassName());
        assertEquals(MyShopActivity.class.getName(), click(m, R.id.shopLayout).getComponent().getClassName());
    }

    @Test
    public void rowWithoutPermissionShowsPermissionDialog() {
        // With the module switch on and only "238" granted, the order row lacks permission.
        NewURL_RequestCode.isMoudleSwitch = true;
        NewMineActivity m = mine("238");
        m.findViewById(R.id.rel_order).performClick();
        // Idling lets the permission dialog's fragment transaction run before the lookup by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(m.getFragmentManager().findFragmentByTag("permissions"));
        // Null shows the click opened no screen, only the dialog.
        assertEquals(null, shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void versionCheckShowsServerUpdateTips() {
        NewMineActivity m = mine();
        Intent tip = click(m, R.id.rel_version);
        assertEquals(HMUpdateTipActivity.class.getName(), tip.getComponent().getClassName());
        HMUpdateTipActivity t = Robolectric.buildActivity(HMUpdateTipActivity.class, tip).setup().get();
        TextView text = (TextView) t.findViewById(R.id.tv_update_tip);
        // The tips come from the server over HTTP, so the test waits until the text starts with
        // the first tip instead of asserting at once.
        StubSupport.idleUntil(() -> text.getText().toString().startsWith("1.优化登录体验"));
        t.findViewById(R.id.tv_update_close).performClick();
        assertTrue(t.isFinishing());
    }

    @Test
    public void domainChoiceSwitchesPageDomain() {
        NewMineActivity m = mine();
        m.findViewById(R.id.domain).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picking list item 2 selects the test domain; both the button label and the coupon URL
        // follow the choice.
        shadowOf(dialog).clickOnItem(2);
        assertEquals("当前域名：https://tgtest.travelco.example", ((Button) m.findViewById(R.id.domain)).getText().toString());
        assertEquals("https://tgtest.travelco.example/myCoupon/zh?isApp=true", click(m, R.id.layout_coupon).getStringExtra("startUrl"));
    }

    @Test
    public void settingsLogoutClearsLoginAndOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        MainTabsJobsTest.login("22");
        // account and isLogin are set so the test can show that logout clears isLogin and userinfo
        // but keeps the account name.
        HMSPUtils.put(app, "account", "zhangsan");
        HMSPUtils.put(app, "isLogin", true);
        NewSettingsActivity s = Robolectric.buildActivity(NewSettingsActivity.class).setup().get();
        Intent login = click(s, R.id.tv_logout);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(s.isFinishing());
        assertEquals("", HMSPUtils.get(app, "userinfo", ""));
        assertEquals(false, HMSPUtils.get(app, "isLogin", false));
        assertEquals("zhangsan", HMSPUtils.get(app, "account", ""));
    }

    private static ShareActivity share(String domainName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        // "Control" opens the employee-invite mode and "NewMine" the registration-share mode.
        intent.putExtra("domain_name", domainName);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void shareInviteQrCodeSharesToInstalledClientsAndCopiesLink() {
        MainTabsJobsTest.login();
        ShareActivity s = share("Control");
        assertEquals("员工邀请", ((TextView) s.findViewById(R.id.title_text_company)).getText().toString());
        // The QR code is rendered into a bitmap when the screen is created.
        assertTrue(((ImageView) s.findViewById(R.id.qr)).getDrawable() instanceof BitmapDrawable);
        s.findViewById(R.id.wx_share).performClick();
        // No WeChat package is installed yet, so sharing to a chat is refused with a toast.
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installing the package afterwards lets the next share find the client; QQ stays absent
        // throughout.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        Intent sent = click(s, R.id.py_share);
        assertEquals("com.tencent.mm", sent.getPackage());
        // The shared text is ShareActivity.url followed by the company id C100 and an empty
        // customer_fullname.
        assertEquals(ShareActivity.url + "C100&customer_fullname=", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The success toast is posted to the main looper, so it appears only after idling.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.qq_share).performClick();
        assertEquals("您还没有安装QQ，请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.share_copy).performClick();
        ClipboardManager cm = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ShareActivity.url + "C100&customer_fullname=", cm.getText().toString());
    }

    @Test
    public void registrationShareLinkAndQrCodeSaveAsked() {
        MainTabsJobsTest.login();
        ShareActivity s = share("NewMine");
        assertEquals("注册分享", ((TextView) s.findViewById(R.id.title_text_company)).getText().toString());
        s.findViewById(R.id.share_copy).performClick();
        ClipboardManager cm = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
        // The registration link is one_url followed by the user code and the user's name as
        // referrer.
        assertEquals(ShareActivity.one_url + "zhangsan&customer_tuijianperson=张三", cm.getText().toString());
        // A long press asks through a TwoButtonDialog whether to save the QR code.
        s.findViewById(R.id.qr).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Fragment ask = null;
        for (android.app.Fragment f : s.getFragmentManager().getFragments()) {
            // Keeps the last TwoButtonDialog among the shown fragments; ask stays null if none is
            // shown.
            ask = f instanceof TwoButtonDialog ? f : ask;
        }
        assertEquals("是否保存二维码", ((TextView) ask.getView().findViewById(R.id.text)).getText().toString());
        // Confirming dismisses the dialog; the test checks only that it is gone and that no
        // save-success toast appeared.
        ask.getView().findViewById(R.id.enter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!ask.isAdded());
        assertTrue(!"保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
