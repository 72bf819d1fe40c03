/*
 * Shares one StartCountDownComplete across callers: startCount creates it on first use and returns
 * it until stop cancels and drops it.
 */
package com.melnetor.e.tools.countdown;

/**工具--计时工具
 */
public class CountDownTimeUtil {
    private static StartCountDownComplete startCountDownComplete;

    /**
     * @return 返回一个实例对象已于使用启动计时和清算计时
     */
    public static StartCountDownComplete startCount() {
        if (startCountDownComplete == null) {
            startCountDownComplete = new StartCountDownComplete();
        }
        return startCountDownComplete;
    }

    /**停止计时
     */
    public static void stop() {
        // After stop, the next startCount builds a fresh instance with default settings.
        if (startCountDownComplete != null) {
            startCountDownComplete.clean();
            startCountDownComplete = null;
        }
    }
}
