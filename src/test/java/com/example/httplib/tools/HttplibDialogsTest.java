/*
 * Robolectric tests for two dialog fragments and a popup base class. Each test shows the component
 * on a real activity, drains the main looper with idle, then reads views and simulates taps. They
 * check which callbacks fire and in what order, that a second OneBtnDialog leaves the first in
 * place, that dialogs rebuilt on recreation are gone, and that a popup adds and then removes its
 * window and mask.
 */
package com.example.httplib.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.example.httplib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttplibDialogsTest {

    /**
     * Runs every queued main-looper task, since a fragment dialog's transaction is committed
     * asynchronously and the dialog would not exist yet otherwise.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneAndTwoButtonDialogsShowThroughSupportManagerAndReportTaps() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> taps = new ArrayList<>();
        // The builder calls return the dialog, so title, button text and callback are all set
        // before show adds it to the support fragment manager.
        OneBtnDialog one = new OneBtnDialog().title("已提交").next("我知道了").back(new OneBtnDialog.OnNext() {
            @Override
            public void next() {
                taps.add("next");
            }
        }).show(activity.getSupportFragmentManager());
        idle();
        assertTrue(one.getDialog().isShowing());
        View v = one.getView();
        assertEquals("已提交", ((TextView) v.findViewById(R.id.title)).getText().toString());
        TextView next = v.findViewById(R.id.next);
        assertEquals("我知道了", next.getText().toString());
        // The tap is recorded as next; the final assertion checks the order of taps across both
        // dialogs.
        next.performClick();
        // a second OneBtnDialog is not added while the first is there
        new OneBtnDialog().show(activity.getSupportFragmentManager());
        idle();
        // The tag lookup still returning the first instance is how the test detects that the new
        // one was ignored.
        assertEquals(one, activity.getSupportFragmentManager().findFragmentByTag("OneBtnDialog"));

        TwoBtnDialog two = new TwoBtnDialog().title("确定删除？").cancel("取消").enter("确定").back(new TwoBtnDialog.WhichBtn() {
            @Override
            public void btn(String whichBtn) {
                taps.add(whichBtn);
            }
        }).show(activity.getSupportFragmentManager());
        idle();
        assertTrue(two.getDialog().isShowing());
        assertEquals("确定删除？", ((TextView) two.getView().findViewById(R.id.title)).getText().toString());
        // enter is clicked before cancel, so the entered text is recorded ahead of the cancel
        // text.
        two.getView().findViewById(R.id.enter).performClick();
        two.getView().findViewById(R.id.cancel).performClick();
        // TwoBtnDialog reports the button's own text rather than a fixed key: the strings given to
        // enter and cancel are what arrive.
        assertEquals("[next, 确定, 取消]", taps.toString());
    }

    @Test
    public void dialogsRecreatedWithoutTheirCallbacksAreDismissed() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        new OneBtnDialog().title("已提交").next("我知道了").back(new OneBtnDialog.OnNext() {
            @Override
            public void next() {
            }
        }).show(c.get().getSupportFragmentManager());
        // Only a title is set on this one, so its buttons keep whatever texts the dialog has by
        // default.
        new TwoBtnDialog().title("确定删除？").back(new TwoBtnDialog.WhichBtn() {
            @Override
            public void btn(String whichBtn) {
            }
        }).show(c.get().getSupportFragmentManager());
        idle();
        // e.g. a rotation: the system rebuilds the dialogs without title, texts or callback
        c.recreate();
        idle();
        FragmentManager fm = c.get().getSupportFragmentManager();
        // Null lookups show that both dialogs removed themselves after the rebuild rather than
        // staying on screen without a callback.
        assertNull(fm.findFragmentByTag("OneBtnDialog"));
        assertNull(fm.findFragmentByTag("TwoBtnDialog"));
    }

    /** A caller's popup: shows its first input datum, hands the second back on a tap. */
    static class TestPopup extends BasePopup {
        /**
         * Package-visible so the test can read and click these views directly.
         */
        TextView title, next;

        TestPopup(Context context) {
            super(context);
        }

        @Override
        protected void initView(View view, Context context) {
            title = view.findViewById(R.id.title);
            next = view.findViewById(R.id.next);
        }

        @Override
        protected int initLayout() {
            // Reuses the one-button dialog layout because it already has the title and next views.
            return R.layout.one_btn_dialog;
        }

        @Override
        public boolean isFocusable() {
            return true;
        }

        @Override
        protected void initData() {
            // inputData holds the values given to inputData(...) in order: index 0 is shown as the
            // title, and index 1 is handed back on tap.
            title.setText((String) inputData.get(0));
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss, so it sees the popup still showing.
                    baseBack.back(inputData.get(1));
                    dismiss();
                }
            });
        }
    }

    @Test
    public void basePopupShowsOverActivityWithMaskAndRemovesItOnDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A baseline count of window roots, so the later checks measure only what the popup adds.
        int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
        final List<Object> back = new ArrayList<>();
        TestPopup popup = new TestPopup(activity);
        popup.inputData("选择乘客", "张三").back(new BasePopup.BaseBack() {
            @Override
            public void back(Object data) {
                back.add(data);
            }
        }).show(activity, Gravity.BOTTOM, 0, 0);
        idle();
        assertTrue(popup.isShowing());
        // popup window plus its mask
        assertEquals(windows + 2, WindowManagerGlobal.getInstance().getViewRootNames().length);
        assertEquals("选择乘客", popup.title.getText().toString());
        popup.next.performClick();
        idle();
        // The second input datum came back unchanged through BaseBack.
        assertEquals("[张三]", back.toString());
        assertFalse(popup.isShowing());
        // Back at the baseline: dismiss removed both the popup window and its mask.
        assertEquals(windows, WindowManagerGlobal.getInstance().getViewRootNames().length);
        popup.dismiss(); // a second dismiss leaves the mask alone
    }
}
