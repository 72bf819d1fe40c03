/*
 * Drives the main tab screen, the travel control screen and the login flow under Robolectric, and
 * checks which screen each tab hosts, which rows the permission switches reveal and how the
 * pending-approval badge follows server replies. Most tests seed a logged-in user with the static
 * login helper, which writes the shared-preference keys the screens read. Some tests first set the
 * global ConfigTag.mAppType or URLConfig.apiServer. Both fields are static and outlive a test, so
 * tearDown puts them back and the next test starts from app type 1 and the original server
 * address.
 */
package com.example.tripggroup.mian.hm;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.travel.view.ControlActivity;
import com.example.tripggroup.vue.ConfigTag;
import com.melnetor.e.R;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.login.LoginActivity;
import com.melnetor.e.stub.StubServer;
import com.melnetor.e.stub.StubSupport;
import com.melnetor.e.test.mine.NewMineActivity;
import com.melnetor.e.test.share.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest {
    /**
     * Captured when the test instance is built, before any test body changes the static server
     * address, so tearDown can restore it.
     */
    private final String apiServer = URLConfig.apiServer;

    @Before
    public void setUp() {
        // Runs before every test, so network calls made by the screens reach the stub server that
        // the badge test drives through StubServer.fault.
        StubSupport.start();
    }

    @After
    public void tearDown() {
        // Resets the app type to 1 after every test, so a test that sets 7, 3 or 2 does not carry
        // that value into the next one.
        ConfigTag.mAppType = 1;
        URLConfig.apiServer = apiServer;
    }

    /** 登录后保存的用户与权限列表 */
    public static void login(String... switches) {
        // Writes the user info JSON, user code, company id and display name under their preference
        // keys, then stores the switches as a JSON string array.
        Context c = RuntimeEnvironment.getApplication();
        HMSPUtils.put(c, "userinfo", "{\"Id\":\"1001\",\"id\":\"1001\",\"username\":\"zhangsan\",\"company_name\":\"示例科技\",\"customer_fullName\":\"示例科技集团\"}");
        HMSPUtils.put(c, "user_code", "zhangsan");
        HMSPUtils.put(c, "company_id", "C100");
        HMSPUtils.put(c, "cname", "张三");
        StringBuilder sb = new StringBuilder("[");
        for (String s : switches) {
            // A comma is added only once the builder holds more than the opening bracket, so
            // login("A", "B") stores ["A","B"] and login() stores [].
            sb.append(sb.length() > 1 ? "," : "").append('"').append(s).append('"');
        }
        // The key literal repeats the id and user code stored above, so keep the three in step if
        // either value changes.
        HMSPUtils.put(c, "saveSwitchList1001zhangsan", sb.append(']').toString());
    }

    /**
     * Reads the intent behind the currently selected tab through the TabHost and TabSpec shadows,
     * so assertions see the activity and extras a tab click chose without starting it.
     */
    private static Intent tabContent(TabHost tabs) {
        return shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, which tells the selected
     * and unselected tab icons apart.
     */
    private static int icon(EnterMainTabActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainTabsShowEachScreenAndRecordOpensTravel() {
        login("238");
        // setup runs create, start and resume, so the first tab is already selected and holds the
        // home screen's intent.
        EnterMainTabActivity main = Robolectric.buildActivity(EnterMainTabActivity.class).setup().get();
        TabHost tabs = main.getTabHost();
        assertEquals(HMMainActivity.class.getName(), tabContent(tabs).getComponent().getClassName());
        // The manager tab swaps the tab content to the control screen and passes the stored
        // company id as the companyID extra.
        main.findViewById(R.id.main_tab_manager).performClick();
        assertEquals(ControlActivity.class.getName(), tabContent(tabs).getComponent().getClassName());
        assertEquals("C100", tabContent(tabs).getStringExtra("companyID"));
        assertEquals(R.drawable.icon_cltx_enterprise_manager_selected, icon(main, R.id.img_tab_manager));
        main.findViewById(R.id.main_tab_online_customer).performClick();
        // The online customer tab is checked only by its tag.
        assertEquals("three", tabs.getCurrentTabTag());
        main.findViewById(R.id.main_tab_mine).performClick();
        Intent mine = tabContent(tabs);
        assertEquals(NewMineActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(R.drawable.icon_cltx_enterprise_mine_selected, icon(main, R.id.img_tab_mine));
        // After the switch to the mine tab, the manager icon must drop back to its unselected
        // drawable.
        assertEquals(R.drawable.icon_cltx_enterprise_manager, icon(main, R.id.img_tab_manager));
        // The mine tab's intent is replayed into a separately built activity to check the stored
        // display name and the coupon row.
        NewMineActivity mineScreen = Robolectric.buildActivity(NewMineActivity.class, mine).setup().get();
        assertEquals("张三", ((TextView) mineScreen.findViewById(R.id.text_name)).getText().toString());
        assertEquals(View.VISIBLE, mineScreen.findViewById(R.id.layout_coupon).getVisibility());
        // The record button starts a route-view activity instead of switching tabs, so the intent
        // is taken from the started-activity queue and must carry the travel route URL as
        // startUrl.
        main.findViewById(R.id.image_record).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VueRouteViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new URLConfig().myTravelRouteUrl, next.getStringExtra("startUrl"));
    }

    @Test
    public void appType7HidesRecordButton() {
        // With app type 7 and no login, the record button's container is gone and the main-page
        // tab starts selected.
        ConfigTag.mAppType = 7;
        EnterMainTabActivity main = Robolectric.buildActivity(EnterMainTabActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.rl_main_bottom_record).getVisibility());
        assertEquals(R.drawable.icon_cltx_enterprise_mainpage_selected, icon(main, R.id.img_tab_main_page));
    }

    @Test
    public void travelControlShowsRowsByPermissionAndOpensTheirPages() {
        // Only two switches are granted: the position and out-apply rows show, the staff and
        // department rows stay hidden, and the share row is visible as well.
        login("Jobmanagement", "Excessiveapplication");
        ControlActivity c = Robolectric.buildActivity(ControlActivity.class).setup().get();
        // Idles the main looper so work the screen posted during setup has run before anything is
        // asserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The header shows the customer_fullName field of the stored user info, not company_name.
        assertEquals("示例科技集团", ((TextView) c.findViewById(R.id.company_name)).getText().toString());
        assertEquals(View.VISIBLE, c.findViewById(R.id.rel_position).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.rel_out_apply).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.rel_staff).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.rel_depart).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.rel_share).getVisibility());
        // Each row click queues one start and each getNextStartedActivity call consumes one, so
        // every assertion reads the start caused by the click just before it.
        c.findViewById(R.id.rel_position).performClick();
        assertEquals(URLConfig.positionUrl, shadowOf(c).getNextStartedActivity().getStringExtra("startUrl"));
        c.findViewById(R.id.rel_out_apply).performClick();
        assertEquals(new URLConfig().outApplyByH5, shadowOf(c).getNextStartedActivity().getStringExtra("startUrl"));
        c.findViewById(R.id.rel_approval_check).performClick();
        assertEquals(URLConfig.approvaRoutUrl, shadowOf(c).getNextStartedActivity().getStringExtra("startUrl"));
        c.findViewById(R.id.rel_share).performClick();
        Intent share = shadowOf(c).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void clexTypeShowsAttendanceRowsByPermission() {
        // With app type 3, only the business-trip sign-in switch is granted, so its row shows and
        // the attendance-manager row stays hidden.
        ConfigTag.mAppType = 3;
        login("Signinonbusinesstrip");
        ControlActivity c = Robolectric.buildActivity(ControlActivity.class).setup().get();
        assertEquals(View.VISIBLE, c.findViewById(R.id.rel_chuchai_signed).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.rel_check_work_manager).getVisibility());
    }

    @Test
    public void pendingApprovalBadgeForAppType2FollowsServer() {
        ConfigTag.mAppType = 2;
        URLConfig.apiServer = "http://paas.travel-app.example/PAAS";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The login runs through the real login screen, so the data the tab and control screens
        // use comes from the stub server's login reply.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.input_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // Waits until the login screen has queued its next activity, then builds the tab screen
        // from that intent.
        StubSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        EnterMainTabActivity main = Robolectric.buildActivity(EnterMainTabActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.main_tab_manager).performClick();
        // Kept as a controller so pause and resume can be replayed; each resume makes the screen
        // ask for the badge count again.
        ActivityController<ControlActivity> ctl = Robolectric.buildActivity(ControlActivity.class, tabContent(main.getTabHost())).setup();
        TextView badge = (TextView) ctl.get().findViewById(R.id.text_check_sign);
        StubSupport.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        // The stub's pending count at this point is 2.
        assertEquals("2", badge.getText().toString());
        // A 500 on the WaitApproval call makes the next resume hide the badge.
        StubServer.fault("WaitApproval", 500, "");
        ctl.pause().resume();
        StubSupport.idleUntil(() -> badge.getVisibility() == View.GONE);
        // 200 without data, or with an empty count: the badge hides, nothing crashes
        String three = "{\"Result\":{\"statusCode\":\"200\",\"data\":{\"num\":\"3\"}}}";
        // The second body is the count-3 body with the digit removed, which leaves num as an empty
        // string.
        for (String body : new String[]{"{\"Result\":{\"statusCode\":\"200\"}}", three.replace("3", "")}) {
            // First brings the badge back with count 3, so the hide that follows can only come
            // from the body under test.
            StubServer.fault("WaitApproval", 200, three);
            ctl.pause().resume();
            StubSupport.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
            StubServer.fault("WaitApproval", 200, body);
            ctl.pause().resume();
            StubSupport.idleUntil(() -> badge.getVisibility() == View.GONE);
        }
    }
}
