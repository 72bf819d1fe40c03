/*
 * Drives PaymentActivity end to end under Robolectric. open builds an order of a chosen age, puts
 * it in the launch intent and runs the activity through setup; the tests then read the order
 * fields, the countdown and the pay button. Outcomes reach the test through the static
 * HMPayMethod.hmPayResult callback, which setUp sets and tearDown clears. PayTask.setPaidForTest
 * decides whether the Alipay cashier reports paid. The assertions imply a 30-minute pay window: an
 * order one minute old shows 28 or 29 minutes left, and one 31 minutes old is past it.
 */
package com.melnetor.e.common.payment;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melnetor.e.R;
import com.melnetor.e.common.payment.model.PaySourceModel;
import com.melnetor.e.common.payment.utils.HMPayMethod;
import com.melnetor.e.stub.StubSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentEntryJobsTest {

    /**
     * Set by open and destroyed in tearDown, so every test must call open before it ends or
     * tearDown fails on null.
     */
    private ActivityController<PaymentActivity> controller;
    /**
     * A one-element array lets the payment callback lambda store the latest pay state while the
     * field stays final; null means no state was reported.
     */
    private final String[] result = new String[1];

    @Before
    public void setUp() {
        StubSupport.start();
        // The callback is static, so tearDown clears it to keep a later test from writing into
        // this instance's array.
        HMPayMethod.hmPayResult = payState -> result[0] = payState;
    }

    @After
    public void tearDown() {
        controller.destroy();
        HMPayMethod.hmPayResult = null;
        // Puts the cashier back to unpaid so the next test starts from the failing case.
        PayTask.setPaidForTest(false);
    }

    private PaymentActivity open(long orderedMinutesAgo) {
        PaySourceModel order = new PaySourceModel();
        order.setAlipayBody("北京-上海机票");
        order.setOrderNumber("PO1001");
        order.setPriceTariff("680.00");
        order.setProductType("plane");
        order.setCallbackUrl("http://api.travel-app.example/notify");
        // orderedMinutesAgo is a long, so the product is computed in long arithmetic; open(31)
        // moves the order time back 1,860,000 ms, and the time is formatted in the default time
        // zone.
        order.setOrderTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - orderedMinutesAgo * 60000)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("PaySourceModel", order);
        controller = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(PaymentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void payEntryShowsTheOrderCountsDownAndPaysUnpaid() {
        PaymentActivity pay = open(1);
        assertEquals("北京-上海机票", text(pay, R.id.order_name));
        assertEquals("PO1001", text(pay, R.id.order_number));
        assertEquals("￥680.00", text(pay, R.id.order_price));
        // Waits until the timer's first update has reached the countdown view.
        StubSupport.idleUntil(() -> text(pay, R.id.count_down).startsWith("剩余支付时间：2"));
        String first = text(pay, R.id.count_down);
        assertTrue(first, first.matches("剩余支付时间：2[89]分\\d\\d秒"));
        // Advancing the main looper three seconds must change the text, which shows the countdown
        // keeps ticking and is not set only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(first.equals(text(pay, R.id.count_down)));

        pay.findViewById(R.id.pay).performClick();
        // An unpaid attempt only shows a toast: the activity stays open and the callback never
        // fires, so result stays null.
        StubSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(null, result[0]);

        PayTask.setPaidForTest(true);
        pay.findViewById(R.id.pay).performClick();
        // A paid attempt both closes the page and reports the success state through the callback.
        StubSupport.idleUntil(pay::isFinishing);
        assertEquals("支付成功", result[0]);
    }

    @Test
    public void anOrderPastItsPayWindowCannotBePaid() {
        PaymentActivity pay = open(31);
        // A past-due order disables the pay button and replaces the countdown with the timeout
        // message.
        StubSupport.idleUntil(() -> !pay.findViewById(R.id.pay).isEnabled());
        assertEquals("订单已超时，请重新下单", text(pay, R.id.count_down));
    }
}
