/*
 * Checks that each of four tab fragments (approval unchecked and finished, wipe unchecked and
 * finished) embeds a list screen of the expected activity class, started with the expected
 * startUrl, and that removing the fragment destroys that screen. The test swaps
 * Flags.FEATURE_FLAGS for a fake with the SDK-sandbox activity flag turned off while the fragments
 * launch, and restores the real flags in a finally block so other tests are unaffected. embed
 * hosts one fragment in a plain activity, and embedEach walks three parallel arrays by index.
 */
package com.melnetor.e.test.manage.fragment;

import android.app.Activity;
import android.app.Fragment;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMApprovalFinshedMain;
import com.melnetor.e.approval.activity.HMApprovalUnCheckMain;
import com.melnetor.e.reimburse.activity.HMReimburseFinshedMain;
import com.melnetor.e.reimburse.activity.HMReimburseUnCheckMain;
import com.melnetor.e.test.manage.fragment.approval.FragmentApprovalFinished;
import com.melnetor.e.test.manage.fragment.approval.FragmentApprovalUnchecked;
import com.melnetor.e.test.manage.fragment.wipe.FragmentWipeFinished;
import com.melnetor.e.test.manage.fragment.wipe.FragmentWipeUnchecked;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApprovalListJobsTest {

    /** Shows the fragment in a host screen and returns the list screen it embeds. */
    private static Activity embed(Fragment fragment) {
        // setup takes the host through create, start and resume, so the fragment transaction can
        // run at once.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // lines.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The embedded screen's activity is taken from the context of its R.id.webview view; the
        // cast fails if that view does not belong to an activity.
        return (Activity) fragment.getView().findViewById(R.id.webview).getContext();
    }

    @Test
    public void approvalAndReimbursementTabsEmbedTheirLists() {
        // LocalActivityManager launches through ActivityThread, whose SDK-sandbox check (Android 14+) needs
        // package-manager calls the Robolectric host does not serve; the app never starts sandbox activities.
        Object flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        // The fake wraps the current flags, so every other flag keeps its value and only the
        // sandbox one is forced off.
        FakeFeatureFlagsImpl noSandbox = new FakeFeatureFlagsImpl((FeatureFlags) flags);
        noSandbox.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", noSandbox);
        try {
            embedEach();
        } finally {
            // Restored even when an assertion fails, because FEATURE_FLAGS is static and shared by
            // later tests.
            ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        }
    }

    private static void embedEach() {
        // The three arrays must stay in the same order: index i pairs a fragment with its screen
        // class and its URL, where status=0 marks unchecked lists and status=1 finished ones.
        Fragment[] fragments = {new FragmentApprovalUnchecked(), new FragmentApprovalFinished(),
                new FragmentWipeUnchecked(), new FragmentWipeFinished()};
        Class<?>[] screens = {HMApprovalUnCheckMain.class, HMApprovalFinshedMain.class,
                HMReimburseUnCheckMain.class, HMReimburseFinshedMain.class};
        String[] urls = {URLConfig.approvaRoutUrl + "&status=0", URLConfig.approvaRoutUrl + "&status=1",
                URLConfig.MyAccountUrl + "&status=0", URLConfig.MyAccountUrl + "&status=1"};
        for (int i = 0; i < fragments.length; i++) {
            Activity list = embed(fragments[i]);
            assertEquals(screens[i], list.getClass());
            assertEquals(urls[i], list.getIntent().getStringExtra("startUrl"));
            // a list leaves with its tab
            fragments[i].getFragmentManager().beginTransaction().remove(fragments[i]).commitNow();
            // Removing the tab fragment must also destroy the activity it launched, not leave it
            // running.
            assertTrue(list.isDestroyed());
        }
    }
}
