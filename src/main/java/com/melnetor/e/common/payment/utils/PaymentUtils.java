/*
 * Runs payments over three channels and turns each server reply into one success or failure call
 * on an OnAlipayBack. For Alipay, a caller gets an instance from payUtils, stores order details
 * with setAlipayModify, then calls onAlipayMethod, which reads those fields. The SouXin and PayPal
 * calls build their request maps from their own arguments and use no instance state. In every
 * reply handler, unexpected codes, unparseable JSON and network errors all arrive as OnFailure.
 */
package com.melnetor.e.common.payment.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melnetor.e.approval.common.HMHttpTool;
import com.melnetor.e.common.commonutils.CommonMethod;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.common.payment.interfaces.OnAlipayBack;
import com.melnetor.e.common.payment.interfaces.TotalPayRule;
import com.melnetor.e.tools.newhttp.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentUtils implements TotalPayRule {

    /**
     * 初始化方法
     * @return PaymentUtils
     */
    public static PaymentUtils payUtils() {
        // Returns a new object on each call, so order details set on one instance never carry over
        // to another payment.
        return new PaymentUtils();
    }

    /**
     * Order details for the Alipay path. They stay null until setAlipayModify runs and are sent as
     * given.
     */
    private String bodyString;
    private String orderNumber; // 订单号
    private String paymentModule; //支付方
    private String money; //价格
    private String callBackUrl; //回调地址

    /**
     * 实例化之后首先需要设置参数
     * @param bodyStringValue 订单描述
     * @param orderNumberValue 订单号
     * @param paymentModuleValue 支付方
     * @param moneyValue 金额
     * @param callBackUrlValue  回调地址
     * @return TotalPayRule
     */
    @SuppressWarnings("unused")
    @Override
    public TotalPayRule setAlipayModify(String bodyStringValue, String orderNumberValue, String paymentModuleValue, String moneyValue, String callBackUrlValue) {
        this.bodyString = bodyStringValue;
        this.orderNumber = orderNumberValue;
        this.paymentModule = paymentModuleValue;
        this.money = moneyValue;
        this.callBackUrl = callBackUrlValue;
        // Returns the same instance so onAlipayMethod can be chained straight after.
        return this;
    }

    /**
     * 支付宝支付
     * @param activity
     * @param onAlipayBackValue
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    @Override
    public void onAlipayMethod(Activity activity,OnAlipayBack onAlipayBackValue) {
        // Passes the stored fields to HMHttpTool.aliPay. If setAlipayModify was never called, they
        // are all null.
        HMHttpTool.aliPay(activity, bodyString, orderNumber, paymentModule, money, callBackUrl, new HMHttpTool.HttpCallbackListener() {

            @Override
            public void onFinish(String responseText) {

                // Only the exact reply "200" counts as success. A null, empty or any other reply
                // reports failure.
                if("200".equals(responseText)){
                    onAlipayBackValue.OnSuccess("支付成功");
                }else{
                    onAlipayBackValue.OnFailure("支付失败");
                }
            }

        });
    }

    /**
     * 搜鑫支付
     * @param context
     * @param orderCode
     * @param onAlipayBackValue
     */
    @SuppressWarnings("unused")
    @Override
    public void onSouXinMethod(Context context, String orderCode, final OnAlipayBack onAlipayBackValue) {
        // Only orderCode varies. The pay type, clean type, blank serial fields, tag and version
        // are the same in every request.
        HashMap<String,Object> orderParams = new HashMap<>();
        orderParams.put("order_code",orderCode);
        orderParams.put("pay_type","1");
        orderParams.put("clean_type","0");
        orderParams.put("payment_serial_num","");
        orderParams.put("paymeny_order_code","");
        orderParams.put("_tag_","Car_InvokPaymentOnLine");
        orderParams.put("_version_","1.0");
        HttpUtil.sendPostRequestWithHeaderParseOut(context, NewURL_RequestCode.PLANE_SERVER_COMMON, orderParams, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(String result) {
                try{
                    JSONObject orderResultJson = new JSONObject(result);
                    // optString yields an empty string when Code is absent, so a reply without it
                    // takes the failure branch.
                    String codeOrder = orderResultJson.optString("Code");
                    // "0" is the only success code here, while the PayPal path expects "1".
                    if("0".equals(codeOrder)){
                        onAlipayBackValue.OnSuccess("支付成功");
                    }else{
                        onAlipayBackValue.OnFailure("支付失败");
                    }
                }catch (JSONException e){
                    // A reply that is not a JSON object still ends in OnFailure, so the caller
                    // always gets an answer.
                    e.printStackTrace();
                    onAlipayBackValue.OnFailure("支付失败");
                }
            }

            @Override
            public void onFailed(String error) {
                onAlipayBackValue.OnFailure("支付失败");
            }
        });
    }

    /**
     * paypal支付
     * @param context
     * @param productBody
     * @param productOrderId
     * @param payMoney
     * @param productName
     * @param onAlipayBackValue
     */
    @SuppressWarnings("unused")
    @Override
    public void onPayPalMethod(Context context, String productBody, String productOrderId, String payMoney, String productName, final OnAlipayBack onAlipayBackValue) {
        // Request fields for the PayPal sale. The amount and texts go out as given, with no
        // formatting or check.
        HashMap<String,Object> map = new HashMap<>();
        map.put("cmd","8");
        map.put("payType","EposLinkSale");
        map.put("productOrderId",productOrderId);
        map.put("payMoney",payMoney);
        map.put("productName",productName);
        map.put("productBody",productBody);
        map.put("paySource","android_group");
        map.put("UserType","内部");
        map.put("callBackUrl","http://payment.example/PayDefault/NewPaySuccess.aspx");
        // The flat map goes through CommonMethod.getNewKeyByHashMap with the PayPalModel key, and
        // the result is what gets posted.
        HashMap<String, Object> parameters = CommonMethod.getNewKeyByHashMap(map,"PayPalModel");
        HttpUtil.sendPostRequest(context,"http://payment.example/PayInterface/PayDefault.aspx?",parameters,false, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(String data) {
                try{
                    JSONObject json = new JSONObject(data);
                    String code = json.optString("Code");
                    // Success needs Code "1" and a non-empty r_SaleLink. If either is missing,
                    // failure is reported.
                    if("1".equals(code)){
                        String r_SaleLink = json.optString("r_SaleLink");
                        if(TextUtils.isEmpty(r_SaleLink)){
                            onAlipayBackValue.OnFailure("支付失败");
                        }else{
                            // Unlike the other channels, OnSuccess here carries the sale link
                            // itself rather than a status message, so callers read the value as
                            // the link.
                            onAlipayBackValue.OnSuccess(r_SaleLink);
                        }
                    }else{
                        onAlipayBackValue.OnFailure("支付失败");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    onAlipayBackValue.OnFailure("支付失败");
                }
            }

            @Override
            public void onFailed(String error) {
                // The transport error text is not passed on, so the caller sees only the generic
                // failure message.
                onAlipayBackValue.OnFailure("支付失败");
            }
        });
    }
}
