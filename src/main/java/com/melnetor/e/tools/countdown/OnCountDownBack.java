package com.melnetor.e.tools.countdown;

/**使用这个需要实现 StartCountDown 这个接口
 * 一定要和 StartCountDownComplete 这个类一起实现，使用时调用 stop() 这个方法关闭 计时这个方法
 */

public interface OnCountDownBack {
    /**
     * 显示截止计时
     * @param time
     */
    void OnCountDownDoIng(String time);

    /**
     * 计时结束回调
     */
    void OnCountDownFinish();

    /**
     * 当前时间大于订单时间进入的方法
     */
    void onTimeOut();
}
