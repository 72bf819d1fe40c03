/*
 * Entry points for three payment channels, each reporting its outcome through an OnAlipayBack. The
 * Alipay path reads order details stored earlier by setAlipayModify, while the SouXin and PayPal
 * paths take theirs as arguments.
 */
package com.melnetor.e.common.payment.interfaces;

import android.app.Activity;
import android.content.Context;

public interface TotalPayRule {
     TotalPayRule setAlipayModify(String bodyStringValue, String orderNumberValue, String paymentModuleValue, String moneyValue, String callBackUrlValue);
     void onAlipayMethod(Activity activity, OnAlipayBack onAlipayBackValue);
     void onSouXinMethod(Context context,String orderCode,OnAlipayBack onAlipayBackValue);
    void onPayPalMethod(Context context,String productBody,String productOrderId,String payMoney,String productName,OnAlipayBack onAlipayBackValue);
}
