/*
 * Checks the plane module's shared pieces: the one-button OnButtonDialog, PermissionsControlDialog
 * with its clickable phone number, and TimeService's countdown. Dialogs are shown through the
 * activity's framework FragmentManager. The main looper is idled after each show or click, because
 * fragment transactions and posted work run only when the looper is drained. The permission tests
 * drive the CALL_PHONE request by feeding a result back to the ACTION_REQUEST_PERMISSIONS intent.
 * The service test moves the looper clock forward to reach the end of the countdown.
 */
package com.melnetor.e.plane.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.approval.common.HMCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaneCommonJobsTest {

    /**
     * Runs every task queued on the paused main looper, including pending fragment transactions,
     * so views exist and clicks have taken effect before the asserts.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneButtonDialogShowsTitleAndReportsTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> taps = new ArrayList<>();
        OnButtonDialog dialog = new OnButtonDialog(activity, "请输入航班号", "我知道了");
        dialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
            @Override
            public void setSubmitListener(String type) {
                taps.add(type);
            }
        });
        // The tag "flght" is the same one FlightDynamicJobsTest looks up after an empty
        // flight-number query.
        dialog.show(activity.getFragmentManager(), "flght");
        idle();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("请输入航班号", ((TextView) dialog.getView().findViewById(R.id.text)).getText().toString());
        TextView canel = dialog.getView().findViewById(R.id.canel);
        assertEquals("我知道了", canel.getText().toString());
        // The button passes the string "canel" to the listener, so the tap log reads "[canel]".
        canel.performClick();
        assertEquals("[canel]", taps.toString());
    }

    @Test
    public void permissionDialogLinkDialsTheNumberItShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // CALL_PHONE is granted in advance, so tapping the link dials at once with no permission
        // request in between.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        PermissionsControlDialog dialog = new PermissionsControlDialog(activity, "我知道了");
        dialog.show(activity.getFragmentManager(), "permissions");
        idle();
        TextView text = dialog.getView().findViewById(R.id.text);
        assertEquals(HMCommon.APPROVALWIPEMSG, text.getText().toString());
        Spanned shown = (Spanned) text.getText();
        // Takes the first ClickableSpan; its start and end mark the phone number inside
        // HMCommon.APPROVALWIPEMSG. The number the test expects to be dialled is therefore read
        // from the dialog text rather than written twice.
        ClickableSpan link = shown.getSpans(0, shown.length(), ClickableSpan.class)[0];
        String number = shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString();
        assertEquals("400-555-0100", number);

        link.onClick(text);
        idle();
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
        // After dialling, the dialog dismisses itself and is no longer added to its manager.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void permissionDialogAsksForCallPermissionThenDialsWhateverTheAnswer() {
        // ACTION_DIAL needs no permission: a user who refuses still gets the dialer.
        for (int answer : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // With CALL_PHONE denied, the link opens a permission request instead of dialling, and
            // the dialog stays added while it waits for the answer.
            Shadows.shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
            PermissionsControlDialog dialog = new PermissionsControlDialog(activity, "我知道了");
            dialog.show(activity.getFragmentManager(), "permissions");
            idle();
            TextView text = dialog.getView().findViewById(R.id.text);
            Spanned shown = (Spanned) text.getText();
            shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(text);
            idle();
            Intent request = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
            assertTrue(dialog.isAdded());

            if (answer == PackageManager.PERMISSION_GRANTED) {
                // Granting on the shadow application as well keeps the app's permission state in
                // step with the answer reported in the result intent.
                Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            }
            Intent granted = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CALL_PHONE})
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer});
            // Delivering the result to the request intent hands the permission names and results
            // to the dialog. Both answers end in a dial intent and a dismissed dialog.
            Shadows.shadowOf(activity).receiveResult(request, Activity.RESULT_OK, granted);
            idle();
            Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:400-555-0100", dial.getDataString());
            assertFalse(dialog.isAdded());
        }
    }

    @Test
    public void oneButtonDialogsKeepTheirTextsAfterRecreationAndCloseOnTap() {
        // The ActivityController is kept so the activity can be recreated and the dialogs restored
        // by the fragment manager.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        new OnButtonDialog(page.get(), "请输入航班号", "我知道了").show(page.get().getFragmentManager(), "flght");
        new PermissionsControlDialog(page.get(), "我知道了").show(page.get().getFragmentManager(), "permissions");
        idle();
        // recreate destroys and rebuilds the activity. The dialogs are rebuilt by the fragment
        // manager, not by the constructors above, are found again by their tags, and must still
        // show the same texts.
        page.recreate();
        idle();
        DialogFragment one = (DialogFragment) page.get().getFragmentManager().findFragmentByTag("flght");
        DialogFragment permissions = (DialogFragment) page.get().getFragmentManager().findFragmentByTag("permissions");
        assertEquals("请输入航班号", ((TextView) one.getView().findViewById(R.id.text)).getText().toString());
        // Both dialog types use the id canel for their button, and tapping it dismisses each one.
        for (DialogFragment dialog : new DialogFragment[]{one, permissions}) {
            TextView canel = dialog.getView().findViewById(R.id.canel);
            assertEquals("我知道了", canel.getText().toString());
            canel.performClick();
            idle();
            assertFalse(dialog.isAdded());
        }
    }

    /**
     * Counts the HMCommon.StopTime broadcasts sent through the application so far. The shadow
     * keeps every sent broadcast, so the count is cumulative across the two checks.
     */
    private static int stopBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        int n = 0;
        for (Intent i : Shadows.shadowOf(app).getBroadcastIntents()) {
            if (HMCommon.StopTime.equals(i.getAction())) n++;
        }
        return n;
    }

    @Test
    public void startedTimeServiceBroadcastsStopTimeWhenCountdownEnds() {
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<TimeService> service = Robolectric.buildService(TimeService.class).create().startCommand(0, 1);
        // Moves the looper clock to 5000 ms short of 300000000 ms, then 6000 ms further. The end
        // of the countdown falls between the two checks: no broadcast before it, exactly one
        // after.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300000000L - 5000));
        assertEquals(0, stopBroadcasts());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(1, stopBroadcasts());
        service.destroy();
    }
}
