/*
 * Callback for a payment attempt: one method receives a result string on success, the other on
 * failure.
 */
package com.melnetor.e.common.payment.interfaces;

public interface OnAlipayBack {
    void OnSuccess(String value);
    void OnFailure(String value);
}
