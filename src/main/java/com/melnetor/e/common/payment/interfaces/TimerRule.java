/*
 * Fluent setup for a payment countdown. Each setter returns the rule, so configuration chains
 * before start, and clean stops a running countdown.
 */
package com.melnetor.e.common.payment.interfaces;

import android.content.Context;

public interface TimerRule {
    TimerRule setContext(Context context);
    TimerRule setOrderTime(String value);
    TimerRule setUseTime(String value);
    TimerRule setTime(int value);
    TimerRule setTimerBack(OnTimerBack onTimerBackValue);
    TimerRule start();
    TimerRule timeStart();
    TimerRule clean();
}
