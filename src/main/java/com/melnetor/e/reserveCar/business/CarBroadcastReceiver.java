/*
 * Reads the "SubOrderCode" string extra from each received broadcast and hands it to the callback
 * registered through setUpDataCode.
 */
package com.melnetor.e.reserveCar.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收子订单号广播，并通过 UpDataCode 回调给注册方
 */

public class CarBroadcastReceiver extends BroadcastReceiver {

    private UpDataCode upDataCode;

    public interface UpDataCode {
        public void codeBack(String code);
    }

    public void setUpDataCode(UpDataCode upDataCode) {
        this.upDataCode = upDataCode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String subOrderCode = intent.getStringExtra("SubOrderCode");
        // setUpDataCode must be called before a broadcast arrives; an intent without the extra
        // passes null to codeBack.
        upDataCode.codeBack(subOrderCode);

    }
}
