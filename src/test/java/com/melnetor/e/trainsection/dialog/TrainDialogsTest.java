/*
 * Checks the train-section dialogs under Robolectric: each is shown on a plain Activity, its
 * buttons are clicked, and the listeners' reports collect in taps, whose order the assertions
 * compare. LateNightDialog, DeleteTypeDialog and OnlineRefundDialog are shown through the
 * framework FragmentManager and need the main looper idled before getView returns their views.
 * ChangeTicketDialog and RefundTicketDialog are shown with show() alone. The refund tests also
 * check how setDatas totals each passenger's amount and fee.
 */
package com.melnetor.e.trainsection.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.melnetor.e.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainDialogsTest {

    private Activity activity;
    /**
     * Shared by every listener in a test, so one list records the order across several dialogs.
     */
    private final List<String> taps = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        // Runs pending main-thread work, such as the fragment transaction that showing a
        // DialogFragment commits.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lateNightAndDeleteDialogsReportTheirButtons() {
        LateNightDialog late = new LateNightDialog(activity);
        late.setLastClickListener(new LateNightDialog.LastUserListener() {
            @Override
            public void setLastUserListener(String type) {
                taps.add(type);
            }
        });
        late.show(activity.getFragmentManager(), "late");
        idle();
        // enter reports "confirm" and canel reports "cancel", and neither closes the late-night
        // dialog, as the isShowing check then shows.
        late.getView().findViewById(R.id.enter).performClick();
        late.getView().findViewById(R.id.canel).performClick();
        assertEquals("[confirm, cancel]", taps.toString());
        assertTrue(late.getDialog().isShowing());
        late.dismiss();

        DeleteTypeDialog delete = new DeleteTypeDialog(activity);
        delete.setDeleteClickListener(new DeleteTypeDialog.DeleteUserListener() {
            @Override
            public void setDeleteUserListener() {
                taps.add("delete");
            }
        });
        delete.show(activity.getFragmentManager(), "delete");
        idle();
        // Confirm reports once, with no argument.
        delete.getView().findViewById(R.id.enter).performClick();
        assertEquals("[confirm, cancel, delete]", taps.toString());
        // Cancel is expected to dismiss this dialog, so once the removal runs on the looper the
        // fragment is no longer added.
        delete.getView().findViewById(R.id.canel).performClick();
        idle();
        assertFalse(delete.isAdded());
    }

    private OnlineRefundDialog showRefund() {
        OnlineRefundDialog dialog = new OnlineRefundDialog(activity);
        dialog.setSubmitListener(new OnlineRefundDialog.SubmitListener() {
            @Override
            public void submitListener() {
                taps.add("submit");
            }
        });
        dialog.setCancelListener(new OnlineRefundDialog.CancelListener() {
            @Override
            public void cancelListener() {
                taps.add("cancel");
            }
        });
        dialog.show(activity.getFragmentManager(), "refund");
        idle();
        return dialog;
    }

    private static String text(OnlineRefundDialog d, int id) {
        return ((TextView) d.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void onlineRefundTotalsEveryPassengerEntry() {
        OnlineRefundDialog dialog = showRefund();
        // Entries split on commas and fields on |, giving name, amount and fee. Two entries give
        // x2人, the fees 5.5 + 6.5 = 12 show without decimals, and the amounts 100.5 + 200 = 300.5.
        dialog.setDatas("二等座", "张三|100.5|5.5,李四|200|6.5");
        assertEquals("二等座x2人", text(dialog, R.id.ticketMoney));
        assertEquals("12", text(dialog, R.id.estimatedFee));
        assertEquals("300.5", text(dialog, R.id.estimatedAmount));
        // Submit and cancel each report through their own listener, in click order.
        dialog.getView().findViewById(R.id.submit).performClick();
        dialog.getView().findViewById(R.id.cancel).performClick();
        assertEquals("[submit, cancel]", taps.toString());
    }

    @Test
    public void onlineRefundSingleEntryShowsItsOwnFee() {
        OnlineRefundDialog dialog = showRefund();
        // A single entry is shown as is, but 120.0 becomes 120, so whole numbers drop their
        // trailing .0.
        dialog.setDatas("一等座", "张三|120.0|6");
        assertEquals("一等座x1人", text(dialog, R.id.ticketMoney));
        assertEquals("6", text(dialog, R.id.estimatedFee));
        assertEquals("120", text(dialog, R.id.estimatedAmount));
    }

    @Test
    public void onlineRefundDialogClosesWhenItsPageIsRecreated() {
        // A controller of its own lets this page be recreated; activity is replaced so showRefund
        // attaches to it.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        activity = page.get();
        showRefund().setDatas("二等座", "张三|100|5");
        page.recreate();
        idle();
        // After recreation the new page's fragment manager must not hold the refund dialog, so the
        // dialog does not come back.
        assertNull(page.get().getFragmentManager().findFragmentByTag("refund"));
    }

    @Test
    public void changeAndRefundTicketDialogsOpenAtBottomAndReportChoices() {
        ChangeTicketDialog change = new ChangeTicketDialog(activity);
        change.setSubmitListener(new ChangeTicketDialog.SubmitListener() {
            @Override
            public void setSubmitListener(String type) {
                taps.add(type);
            }
        });
        change.show();
        idle();
        // The change-ticket window is anchored to the bottom of the screen.
        assertEquals(Gravity.BOTTOM, change.getWindow().getAttributes().gravity);
        // The images are set before clicking. apply_refound then reports changeTicket,
        // apply_refound_un reports changeMoney, and the close button reports close.
        change.setImage(R.drawable.new_radio_unchecked);
        change.setImageUn(R.drawable.new_radio_checked);
        change.apply_refound.performClick();
        change.apply_refound_un.performClick();
        change.findViewById(R.id.close).performClick();

        RefundTicketDialog refund = new RefundTicketDialog(activity);
        refund.setSubmitListener(new RefundTicketDialog.SubmitListener() {
            @Override
            public void setSubmitListener(String type) {
                taps.add(type);
            }
        });
        refund.show();
        idle();
        refund.setImage(R.drawable.new_radio_unchecked);
        refund.apply_refound.performClick();
        refund.apply_refound_un.performClick();
        refund.findViewById(R.id.close).performClick();
        // Both dialogs report close from their close button yet stay showing, as the final check
        // asserts.
        assertEquals("[changeTicket, changeMoney, close, refoundTicket, refoundMoney, close]", taps.toString());
        assertTrue(change.isShowing() && refund.isShowing());
    }
}
