/*
 * Keeps one shared TimerUtils, created lazily on first request. timerStop cancels its countdown
 * and drops it, so the next request gets a fresh instance.
 */
package com.melnetor.e.common.payment.utils;

import com.melnetor.e.common.payment.PaymentActivity;

/**
 * 描述: 倒计时
 */


@SuppressWarnings("unused")
public class Timer {

    private static TimerUtils timerVar;

    public static TimerUtils timerUtils() {
        if (timerVar == null) {
            synchronized (PaymentActivity.class) {
                if (timerVar == null) {
                    timerVar = new TimerUtils();
                }
            }
        }
        return timerVar;
    }

    public static void timerStop() {
        if (timerVar != null) {
            timerVar.clean();
            timerVar = null;
        }
    }
}
