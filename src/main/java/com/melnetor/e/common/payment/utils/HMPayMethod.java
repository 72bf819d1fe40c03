/*
 * Holds one static, replaceable HMPayResult listener that receives a payment state string. It is
 * null until assigned.
 */
package com.melnetor.e.common.payment.utils;

public class HMPayMethod {

    public static HMPayResult hmPayResult;
    public interface HMPayResult{
        void doResult(String payState);
    }
}
