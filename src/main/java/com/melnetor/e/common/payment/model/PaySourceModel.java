/*
 * Mutable, serializable holder for the order details a payment starts from: descriptive text,
 * order and trade numbers, order time, price, callback URL and category flags. Every value is kept
 * as a String behind plain getters and setters, so nothing is parsed, checked or defaulted here,
 * and unset fields stay null.
 */
package com.melnetor.e.common.payment.model;

import java.io.Serializable;

/**
 * 描述: 支付入口
 */


public class PaySourceModel implements Serializable{
    private String alipayBody; //订单名称
    private String travelType;
    private String sourceFlag;
    private String orderNumber; //订单号
    private String orderTime;
    private String tradeNumber; //流水号
    /**
     * Price is kept as text, and this class does no numeric parsing or rounding of it.
     */
    private String priceTariff;
    /**
     * Stored and returned unchanged, with no URL check.
     */
    private String callbackUrl;
    private String productType;

    public String getAlipayBody() {
        return alipayBody;
    }

    public void setAlipayBody(String alipayBody) {
        this.alipayBody = alipayBody;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public String getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(String sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getTradeNumber() {
        return tradeNumber;
    }

    public void setTradeNumber(String tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    public String getPriceTariff() {
        return priceTariff;
    }

    public void setPriceTariff(String priceTariff) {
        this.priceTariff = priceTariff;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
