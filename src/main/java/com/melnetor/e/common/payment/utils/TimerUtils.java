/*
 * Counts down the time left to pay an order. start asks the server for its current timestamp and
 * falls back to the device clock if that fails. judgeBetween then subtracts the time elapsed since
 * orderTime from a window of minutes, and open either reports a timeout at once or runs a
 * CountDownTimer that reports the formatted remaining time every second. setTimerBack must be
 * called before start, because every outcome calls the callback, and clean cancels a running
 * countdown.
 */
package com.melnetor.e.common.payment.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.melnetor.e.common.commonutils.CommonMethod;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.common.payment.interfaces.OnTimerBack;
import com.melnetor.e.common.payment.interfaces.TimerRule;
import com.melnetor.e.tools.newhttp.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@SuppressWarnings("unused")
public class TimerUtils implements TimerRule {

    private Context context;
    private int minutes;
    private long downTime;
    /**
     * Set only while a countdown runs. It is cleared on finish or by clean, so clean can be called
     * repeatedly.
     */
    private CountDownTimer timer = null;
    private OnTimerBack onTimerBack = null;
    /**
     * Server time in yyyy-MM-dd HH:mm:ss form. It must match that pattern for judgeBetween to
     * parse it.
     */
    private String httpTime = "";
    private String orderTime = "";
    private String useTime = "";

    @Override
    public TimerRule setContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public TimerRule setOrderTime(String value) {
        this.orderTime = value;
        return this;
    }

    @Override
    public TimerRule setUseTime(String value) {
        this.useTime = value;
        return this;
    }

    @Override
    public TimerRule setTime(int value) {
        this.minutes = value;
        return this;
    }

    @Override
    public TimerRule setTimerBack(OnTimerBack onTimerBackValue) {
        this.onTimerBack = onTimerBackValue;
        return this;
    }

    @Override
    public TimerRule start() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cmd", "GetTimeStamp");
        HttpUtil.sendPostRequest(context, NewURL_RequestCode.TIMESTAMP, map, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(String result) {
                // 服务器返回秒级时间戳
                SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The reply is in seconds, so appending three zeros gives milliseconds: 1234
                // becomes 1234000. A non-numeric reply throws here, before any countdown starts.
                httpTime = sdr.format(new Date(Long.valueOf(result + "000")));
                downTime = judgeBetween(orderTime);
                open(downTime);
            }

            @Override
            public void onFailed(String error) {
                // The fallback uses the device clock. judgeBetween parses it with the same
                // pattern, so any other format counts as zero elapsed time.
                httpTime = CommonMethod.getCurrentDateTime();
                downTime = judgeBetween(orderTime);
                open(downTime);
            }
        });

        return this;
    }

    @Override
    public TimerRule timeStart() {
        return this;
    }

    @Override
    public TimerRule clean() {
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        return this;
    }



    private long judgeBetween(String orderTime) {
        long downTimeResult = 0;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            long beginMillis, endMillis;
            Date begin = sdr.parse(orderTime);
            Date end = sdr.parse(httpTime);
            beginMillis = begin.getTime();
            endMillis = end.getTime();
            downTimeResult = endMillis - beginMillis;
        } catch (Exception e) {
        }
        // Remaining time is the window minus the elapsed time. If either time fails to parse,
        // elapsed stays 0 and the full window is used. Example: with minutes 15, an order at
        // 10:00:00 and the server at 10:05:30, the result is 900000 - 330000 = 570000 ms.
        downTimeResult = minutes * 60 * 1000 - downTimeResult;
        return downTimeResult;
    }

    private String formatTime(long ms) {
        // Days and hours are split off but not displayed, so the text shows only the minute and
        // second within the hour: 125000 ms gives 02分05秒.
        long day = ms / (1000 * 60 * 60 * 24);
        long millis = ms - day * 1000 * 60 * 60 * 24;
        long hour = millis / (1000 * 60 * 60);
        millis -= hour * 1000 * 60 * 60;
        long minute = millis / (1000 * 60);
        millis -= minute * 1000 * 60;
        long second = millis / 1000;
        String mm = (minute < 10) ? ("0" + minute) : String.valueOf(minute);
        String ss = (second < 10) ? ("0" + second) : String.valueOf(second);
        // A zero minute part is dropped, so 45000 ms shows as 45秒.
        String minutePart = mm.equals("00") ? "" : (mm + "分");
        return minutePart + ss + "秒";
    }

    private void open(long time) {
        // A deadline that has already passed, or is exactly reached, fires OnTimeOut instead of
        // starting a timer.
        if(time <= 0){
            onTimerBack.OnTimeOut();
        }else{
            timer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    onTimerBack.OnTimeDownDoIng(formatTime(millisUntilFinished));
                    Log.e("=====>", formatTime(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    Log.e("=====>", "倒计时结束");
                    onTimerBack.OnTimeDownFinish();
                    // Drops the finished timer, so a later clean has nothing to cancel.
                    timer = null;
                    downTime = 0;
                }
            }.start();
        }
    }
}
