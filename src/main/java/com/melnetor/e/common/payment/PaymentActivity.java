/*
 * A payment screen built on HMBaseActivity. onCreate reads the order and fills the labels. It also
 * routes clicks to the inherited onClick and starts a countdown on the static Timer. The countdown
 * either updates the remaining-time label or ends in timeOut, which disables paying. On success
 * the payment result goes to HMPayMethod.hmPayResult and the page closes. onDestroy stops the
 * timer.
 */
package com.melnetor.e.common.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.common.payment.interfaces.OnAlipayBack;
import com.melnetor.e.common.payment.interfaces.OnTimerBack;
import com.melnetor.e.common.payment.model.PaySourceModel;
import com.melnetor.e.common.payment.utils.HMPayMethod;
import com.melnetor.e.common.payment.utils.PaymentUtils;
import com.melnetor.e.common.payment.utils.Timer;
import com.melnetor.e.tools.ToaskUtils;

/**
 * 支付入口：显示订单（名称、订单号、金额），下单后的支付倒计时，支付宝支付。
 * 启动时在"PaySourceModel"中带上订单。
 */
public class PaymentActivity extends HMBaseActivity {

    // 下单后可支付的分钟数
    private static final int PAY_MINUTES = 30;

    /**
     * Set once in onCreate from the intent, and read again by the pay button.
     */
    private PaySourceModel paySourceModel;
    private TextView countDown;
    private TextView pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // The extra is required; without it, the label calls just below throw
        // NullPointerException.
        paySourceModel = (PaySourceModel) getIntent().getSerializableExtra("PaySourceModel");
        countDown = (TextView) findViewById(R.id.count_down);
        pay = (TextView) findViewById(R.id.pay);
        ((TextView) findViewById(R.id.order_name)).setText(paySourceModel.getAlipayBody());
        ((TextView) findViewById(R.id.order_number)).setText(paySourceModel.getOrderNumber());
        ((TextView) findViewById(R.id.order_price)).setText("￥" + paySourceModel.getPriceTariff());
        findViewById(R.id.rlback).setOnClickListener(this);
        pay.setOnClickListener(this);

        // The builder is configured and started in one chain. The countdown runs from the order's
        // time with PAY_MINUTES as its limit.
        Timer.timerUtils().setContext(this).setOrderTime(paySourceModel.getOrderTime()).setTime(PAY_MINUTES)
                .setTimerBack(new OnTimerBack() {
                    @Override
                    public void OnTimeDownFinish() {
                        // Both end callbacks share timeOut, so the screen looks the same whichever
                        // one fires.
                        timeOut();
                    }

                    @Override
                    public void OnTimeDownDoIng(String time) {
                        countDown.setText("剩余支付时间：" + time);
                    }

                    @Override
                    public void OnTimeOut() {
                        timeOut();
                    }
                }).start();
    }

    /**
     * Nothing on this page enables the button again, so an expired order can only be left, not
     * paid.
     */
    private void timeOut() {
        countDown.setText("订单已超时，请重新下单");
        pay.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlback:
                finish();
                break;
            case R.id.pay:
                // The dialog stays up until one of the two callbacks below hides it.
                showBaseProgress();
                // Arguments are passed in PaymentUtils' order: subject, order number, product
                // type, amount, then callback URL.
                PaymentUtils.payUtils().setAlipayModify(paySourceModel.getAlipayBody(), paySourceModel.getOrderNumber(),
                        paySourceModel.getProductType(), paySourceModel.getPriceTariff(), paySourceModel.getCallbackUrl())
                        .onAlipayMethod(this, new OnAlipayBack() {
                            @Override
                            public void OnSuccess(String value) {
                                hideProgressDialog();
                                ToaskUtils.showToast(value);
                                // hmPayResult is optional; when it is null, no caller is waiting
                                // for the outcome.
                                if (HMPayMethod.hmPayResult != null) {
                                    HMPayMethod.hmPayResult.doResult(value);
                                }
                                // Only success closes the page, so after a failure the user stays
                                // here and can try again.
                                finish();
                            }

                            @Override
                            public void OnFailure(String value) {
                                hideProgressDialog();
                                ToaskUtils.showToast(value);
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is reached through a static call, so it is stopped here, before the page is
        // gone.
        Timer.timerStop();
        super.onDestroy();
    }
}
