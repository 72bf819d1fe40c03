/*
 * Calls the three PaymentUtils entry points (Alipay, SouXin and PayPal) against a bare Robolectric
 * activity and reduces each outcome to a string. Every call goes through pay, which passes in an
 * OnAlipayBack that records which branch fired and then waits with StubSupport.idleUntil until one
 * has. PayTask.setPaidForTest governs the Alipay cashier. BusinessHandlers.setPaidForTest and
 * StubServer.fault shape what the server side answers for SouXin and PayPal.
 */
package com.melnetor.e.common.payment.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.melnetor.e.common.payment.interfaces.OnAlipayBack;
import com.melnetor.e.stub.BusinessHandlers;
import com.melnetor.e.stub.StubServer;
import com.melnetor.e.stub.StubSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private Activity activity;

    @Before
    public void setUp() {
        StubSupport.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
    }

    /** Runs one payment and returns "ok:<value>" or "fail:<value>". */
    private static String pay(Consumer<OnAlipayBack> call) {
        // Filled by whichever callback fires; the "ok:" or "fail:" prefix keeps the two branches
        // apart even when both pass the same text.
        final String[] out = new String[1];
        call.accept(new OnAlipayBack() {
            public void OnSuccess(String value) { out[0] = "ok:" + value; }
            public void OnFailure(String value) { out[0] = "fail:" + value; }
        });
        // The payment finishes asynchronously, so the result is read only after one of the
        // callbacks has run.
        StubSupport.idleUntil(() -> out[0] != null);
        return out[0];
    }

    /**
     * The order details are fixed and only the amount varies, so a test can compare a valid amount
     * with one the server refuses.
     */
    private String alipay(String money) {
        return pay(b -> PaymentUtils.payUtils().setAlipayModify("用车订单", "A1001", "car", money,
                "http://payment.example/notify").onAlipayMethod(activity, b));
    }

    @Test
    public void alipayIsUnpaidUnlessTheTestPaysIt() {
        // The same order is paid before and after the cashier is marked paid: unpaid reports
        // failure and paid reports success.
        assertEquals("fail:支付失败", alipay("88.00"));
        PayTask.setPaidForTest(true);
        assertEquals("ok:支付成功", alipay("88.00"));
        // an order the server will not sign never reaches the cashier
        assertEquals("fail:支付失败", alipay("0"));
    }

    @Test
    public void souXinPaysOnlyKnownOrdersOnceBillingIsPaid() {
        // The known order fails until billing is marked paid, and an unknown order number fails
        // even then. A 500 from the Car_InvokPaymentOnLine endpoint makes a previously good order
        // fail.
        assertEquals("fail:支付失败", pay(b -> PaymentUtils.payUtils().onSouXinMethod(activity, "SX1001", b)));
        BusinessHandlers.setPaidForTest(true);
        assertEquals("ok:支付成功", pay(b -> PaymentUtils.payUtils().onSouXinMethod(activity, "SX1001", b)));
        assertEquals("fail:支付失败", pay(b -> PaymentUtils.payUtils().onSouXinMethod(activity, "NOPE", b)));
        StubServer.fault("Car_InvokPaymentOnLine", 500, "");
        assertEquals("fail:支付失败", pay(b -> PaymentUtils.payUtils().onSouXinMethod(activity, "SX1001", b)));
    }

    @Test
    public void payPalHandsBackTheSaleLinkOnlyWhenPaid() {
        assertEquals("fail:支付失败", pay(b -> PaymentUtils.payUtils().onPayPalMethod(activity, "body", "P77", "10.00", "用车", b)));
        BusinessHandlers.setPaidForTest(true);
        // On success the callback value is the sale link carrying the order number, not a status
        // word.
        assertEquals("ok:http://payment.example/paypal/sale?order=P77",
                pay(b -> PaymentUtils.payUtils().onPayPalMethod(activity, "body", "P77", "10.00", "用车", b)));
        // A 200 reply whose body is an HTML fragment still counts as a failure, so success depends
        // on the reply's content and not only on its status.
        StubServer.fault("/PayInterface/PayDefault.aspx", 200, "<html>");
        assertEquals("fail:支付失败", pay(b -> PaymentUtils.payUtils().onPayPalMethod(activity, "body", "P77", "10.00", "用车", b)));
    }
}
