package com.melnetor.e.tools.countdown;

import android.content.Context;

/**
 * 使用这个需要实现 OnCountDownBack 这个接口
 * 一定要和 StartCountDownComplete 这个类一起实现，使用时调用 stop() 这个方法关闭 计时这个方法
 */
public interface StartCountDown {

    /**
     * 传入订单时间
     * @param orderTime 订单时间
     */
    StartCountDown setOrderTime(String orderTime);

    /**
     * 计时的回调
     * @param onCountDownBack
     */
    StartCountDown setCountDownBack(OnCountDownBack onCountDownBack);

    /**
     * 开始计时
     */
    StartCountDown start();

    /**
     * 关闭定时器
     */
    StartCountDown clean();

    /**设置最长计时
     * @param time 计时分钟数
     * @return StartCountDown 返回StartCountDownComplete对象继续执行后续操作
     */
    StartCountDown setTime(int time);

    /**
     * 传入请求服务器时间所用的Context
     * @param context
     * @return
     */
    StartCountDown getTime(Context context);
}
