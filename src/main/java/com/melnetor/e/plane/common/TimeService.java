/*
 * Runs one long countdown while started or bound and broadcasts HMCommon.StopTime when it ends.
 */
package com.melnetor.e.plane.common;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.melnetor.e.approval.common.HMCommon;

public class TimeService extends Service {
    private CountDownTimer timer;//计时结束后发送停止广播
    /**
     * The binder adds no methods, so binding only gives callers a connection that keeps the
     * service running.
     */
    public MyBind myBing = new MyBind();

    public class MyBind extends Binder{
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBing;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TimeStart();
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Each start command restarts the countdown that onCreate began.
        if (timer != null) {
            timer.cancel();
        }
        TimeStart();
    }

    public void TimeStart() {
        // 300,000,000 ms, about 83 hours, ticking each second; onTick is empty, so only onFinish
        // matters.
        timer = new CountDownTimer(300000000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(HMCommon.StopTime);
                sendBroadcast(intent);
                timer.cancel();
            }
        };
        timer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is set in onCreate, so it is not null here.
        timer.cancel();
    }
}
