/*
 * Counts down the time left before an order expires, taken as a limit in minutes (setTime, default
 * 10) minus the time since the order time. Callers chain getTime(context), setOrderTime,
 * setCountDownBack and optionally setTime before start, because start uses the stored context and
 * its replies read the order time and callback. start asks the server for a timestamp and falls
 * back to the device clock on failure. Then open either reports onTimeOut or runs a one-second
 * CountDownTimer feeding formatted remaining time to OnCountDownDoIng and ending with
 * OnCountDownFinish. clean cancels the timer and marks any pending reply as stale.
 */
package com.melnetor.e.tools.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.tools.newhttp.HttpUtil;
import com.melnetor.e.tools.newhttp.LogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 使用这个需要实现 OnCountDownBack 这个接口
 * 一定要和 StartCountDownComplete 这个类一起实现，使用时调用 stop() 这个方法关闭 计时这个方法
 */

public class StartCountDownComplete implements StartCountDown {
    /**
     * Active timer; replaced on each open, and set to null by clean or when it finishes.
     */
    private CountDownTimer timer = null;
    private OnCountDownBack mOnCountDownBack = null;
    private long allDownTime;//倒计时剩余毫秒数
    private int mTime = 10;// 倒计时分钟数
    /**
     * Current time as yyyy-MM-dd HH:mm:ss, filled from the server or the device clock just before
     * getBetween reads it.
     */
    private String httpTime = "";
    private String mOrderTime = "";
    private Context mContext;
    private HttpUtil.HttpBack mRequest;// the latest start()'s request; null after clean()

    @Override
    public StartCountDown setOrderTime(String orderTime) {
        this.mOrderTime = orderTime;
        return this;
    }

    @Override
    public StartCountDown setCountDownBack(OnCountDownBack onCountDownBack) {
        this.mOnCountDownBack = onCountDownBack;
        return this;
    }

    @Override
    public StartCountDown start() {
        // The callback is stored in mRequest as the request is sent, so its later identity check
        // sees itself as current unless clean or another start replaces it.
        HttpUtil.sendGetRequest(mContext, NewURL_RequestCode.TIMESTAMP2, mRequest = new HttpUtil.HttpBack() {

            @Override
            public void onSucceed(String response) {
                if (mRequest != this) {// clean() or a later start() came first
                    return;
                }
                // 服务器返回秒级时间戳
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Appending "000" turns seconds into milliseconds, e.g. "42" becomes 42000, and
                // the result is written in the same pattern getBetween parses.
                httpTime = sdf.format(new Date(Long.valueOf(response + "000")));
                LogUtils.e(httpTime + "httpTime");
                LogUtils.e(mOrderTime + "mOrderTime");
                LogUtils.e(allDownTime + "allDownTime");
                // Must follow the httpTime assignment, since getBetween parses httpTime.
                allDownTime = StartCountDownComplete.this.getBetween(mOrderTime);
                open(allDownTime);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(String reason) {
                if (mRequest != this) {
                    return;
                }
                // 获取服务器时间失败时使用本地时间
                httpTime = getTime();
                allDownTime = StartCountDownComplete.this.getBetween(mOrderTime);
                open(allDownTime);
            }
        });
        return this;
    }

    @Override
    public StartCountDown clean() {
        // Clearing mRequest makes any reply still in flight return without opening a timer.
        mRequest = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
            LogUtils.e("clean");
        } else {
            LogUtils.e("Unclean");
        }
        return this;
    }

    @Override
    public StartCountDown setTime(int time) {
        mTime = time;
        return this;
    }

    @Override
    public StartCountDown getTime(Context context) {
        mContext = context;
        return this;
    }

    /**
     * @param orderTime 订单时间
     * @return 剩余的倒计时毫秒数
     */
    private long getBetween(String orderTime) {
        // Stays 0 if either string fails to parse, because the exception is caught and ignored, so
        // the full limit of mTime minutes is returned.
        long between = 0;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date orderDate;
        try {
            orderDate = format.parse(orderTime);
            Date dateNow = format.parse(httpTime);// 调用http获取时间接口
            between = dateNow.getTime() - orderDate.getTime();// 得到两者的毫秒数
        } catch (Exception ex) {
        }
        Log.e("getBetween", 1000 * 60 * 20 - between + "");
        Log.e("订单日期差", mTime * 60 * 1000 - between + "");
        // Example: mTime 10 and an order placed 3 minutes before now gives 600000 - 180000 =
        // 420000 ms; an order older than the limit yields a negative value, which open treats as
        // timed out.
        return mTime * 60 * 1000 - between;
    }


    /**
     * @param time 计时的毫秒时间
     * @return 转换成时间
     */
    private String formatTime(long time) {
        long day = 1000 * 60 * 60 * 24;
        long hour = 1000 * 60 * 60;
        long minute = 1000 * 60;
        long second = 1000;
        // Whole days and hours are removed, so only minutes and seconds are shown; e.g. 3725000 ms
        // loses one hour to 125000, giving minute_ 2 and second_ 5.
        time = time - (time / day) * day;
        time = time - (time / hour) * hour;
        long minute_ = time / minute;
        long second_ = (time - minute * minute_) / second;
        String mmm;
        if (minute_ < 10) {
            mmm = "0" + minute_;
        } else {
            mmm = minute_ + "";
        }
        String sss;
        if (second_ < 10) {
            sss = "0" + second_;
        } else {
            sss = second_ + "";
        }
        // A zero minute part is left out: 125000 gives "02分05秒", while 5000 gives "05秒".
        return (mmm.equals("00") ? "" : mmm + "分") + sss + "秒";
    }


    /**
     * @return 转换成时间
     */
    private String getTime() {
        // Uses the same pattern as getBetween so the fallback time parses like the server time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentTime = format.format(new Date());// 当前时间的格式化时间
        Log.e("getTime", currentTime + "");
        return currentTime;
    }

    /**显示计时时间
     * @param time 订单消失倒计时
     */
    private void open(long time) {
        // Zero or negative time skips the timer and calls onTimeOut directly; mOnCountDownBack
        // must already be set.
        if (time <= 0) {
            mOnCountDownBack.onTimeOut();
        } else {// 这里在设置一次订单时间显示倒计时
            Log.e("allDownTime==", time + "");
            // Cancelling the previous timer keeps two timers from ticking into the same callback.
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(time, 1000) {
                public void onTick(long millisUntilFinished) {
                    mOnCountDownBack.OnCountDownDoIng(formatTime(millisUntilFinished));
                }

                public void onFinish() {
                    mOnCountDownBack.OnCountDownFinish();
                    // Clearing timer here means a later clean finds nothing to cancel.
                    timer = null;
                    allDownTime = 0;
                }
            }.start();
        }
    }

}
