/*
 * Receives countdown events: the remaining-time text on each tick, normal completion, or a
 * deadline that has already passed.
 */
package com.melnetor.e.common.payment.interfaces;

/**
 * 倒计时回调接口
 */
public interface OnTimerBack {
    void OnTimeDownFinish();
    void OnTimeDownDoIng(String time);
    void OnTimeOut();
}
