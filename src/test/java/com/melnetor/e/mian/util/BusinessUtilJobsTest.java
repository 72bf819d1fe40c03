/*
 * Exercises three utilities against a stub server under Robolectric. DiscountCoupon fills a
 * ListView and a panel with offered coupons and claims them. GetAppUpdateUtil either posts an
 * update tip through EventBus or shows an update dialog, depending on the version passed.
 * GetDeviceIdUtil builds an id. setUp starts the stub and stores the user fields in HMSPUtils
 * before any call, so every request can read them. Replies arrive asynchronously, so each step
 * waits with StubSupport.idleUntil on a visible outcome instead of idling the looper once.
 */
package com.melnetor.e.mian.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.mian.hm.event.InitSwitchEvent;
import com.melnetor.e.stub.Request;
import com.melnetor.e.stub.StubServer;
import com.melnetor.e.stub.StubSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessUtilJobsTest {
    private Activity activity;
    /**
     * Holds the tip texts posted on the EventBus, in arrival order. It is filled only while this
     * instance is registered as a subscriber.
     */
    private final List<String> tips = new ArrayList<>();

    @Before
    public void setUp() {
        // The stub is started before the activity is built, so the requests the tests trigger have
        // a server to answer them.
        StubSupport.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HMSPUtils.put(activity, "user_code", "zhangsan");
        HMSPUtils.put(activity, "member_level", "1");
        HMSPUtils.put(activity, "company_id", "C100");
    }

    /**
     * Receives the update-tip event that GetAppUpdateUtil posts. EventBus delivers to this method
     * only between register and unregister.
     */
    @Subscribe
    public void onTip(InitSwitchEvent.sendUpdateTip event) {
        tips.add(event.getmUpdateTip());
    }

    /**
     * Asks DiscountCoupon for coupons, then waits until the returned id list has the expected size
     * and the panel is visible. The list is filled after give returns, so checking it at once
     * would see it empty.
     */
    private List<?> give(ListView list, LinearLayout panel, int expected) {
        List<?> ids = DiscountCoupon.give(activity, list, panel);
        StubSupport.idleUntil(() -> ids.size() == expected && panel.getVisibility() == View.VISIBLE);
        return ids;
    }

    @Test
    public void couponsAreListedThenClaimedAndGone() throws Exception {
        ListView list = new ListView(activity);
        // A fixed 300-pixel height is set here so the later assert can see it replaced with
        // WRAP_CONTENT after the second listing.
        list.setLayoutParams(new LinearLayout.LayoutParams(100, 300));
        LinearLayout panel = new LinearLayout(activity);
        panel.setVisibility(View.GONE);
        List<?> ids = give(list, panel, 2);
        assertEquals("[11, 12]", ids.toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("￥50元", ((TextView) row.findViewById(R.id.limitmoney)).getText().toString());
        assertEquals("用车优惠券", ((TextView) row.findViewById(R.id.cardname)).getText().toString());

        // Claims both listed ids; the panel is hidden once the claim reply has been handled, which
        // is what the wait checks.
        DiscountCoupon.get_coupon(ids, "1", panel);
        StubSupport.idleUntil(() -> panel.getVisibility() == View.GONE);
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());

        // claimed coupons are gone: only a newly offered one is listed, and a second claim fails
        synchronized (StubServer.class) {
            StubServer.data().getJSONArray("coupons").put(Request.obj("id", "14", "limitmoney", "20", "cardname", "火车票优惠券"));
        }
        List<?> again = give(list, panel, 1);
        assertEquals("[14]", again.toString());
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, list.getLayoutParams().height);
        List<String> claimed = new ArrayList<>();
        claimed.add("11");
        // Claiming id 11 a second time ends in the generic error toast instead of the success
        // toast.
        DiscountCoupon.get_coupon(claimed, "1", panel);
        StubSupport.idleUntil(() -> "对不起，该系统发生未知异常！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void versionCheckSendsTheTipOrOffersTheUpdate() {
        EventBus.getDefault().register(this);
        try {
            // The two calls differ only in the version string. "2.0.3" yields a tip that starts
            // with the change notes and "2.1.0" an empty tip, as the asserts below check.
            GetAppUpdateUtil.getAppUpdateNetData(activity, "2.0.3", activity);
            StubSupport.idleUntil(() -> tips.size() == 1);
            GetAppUpdateUtil.getAppUpdateNetData(activity, "2.1.0", activity);
            StubSupport.idleUntil(() -> tips.size() == 2);
        } finally {
            // Unregistering in finally keeps a failed wait from leaving this instance subscribed
            // for later tests.
            EventBus.getDefault().unregister(this);
        }
        assertTrue(tips.get(0).startsWith("1.优化登录体验"));
        assertEquals("", tips.get(1));

        // An empty version makes the util show the update dialog instead of posting a tip.
        // Pressing its positive button starts an activity whose data is the download address.
        GetAppUpdateUtil.getAppUpdateNetData(activity, "", activity);
        StubSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.1.0", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.travel-app-cn.example/shouji_apk/android_TravelGroup.apk", open.getDataString());
    }

    @Test
    public void deviceIdIsMadeWhileStorageIsUnmounted() {
        // The id is still produced with external storage unmounted, and it is 32 characters long.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(32, GetDeviceIdUtil.getDeviceId(activity).length());
    }
}
