/*
 * Drives the order countdown (CountDownTimeUtil) and the payment Timer against the stub server
 * under Robolectric. Both are expected to count from the server's clock, fall back to the local
 * clock when the time request fails, and stop cleanly. setUp starts the stub and sets the server
 * clock 600 seconds behind, and tearDown stops both timers. Every callback appends to the shared
 * events list, so a test reads it as the sequence of ticks, "finish" and "timeout". Each start
 * helper idles the main looper until the first event arrives.
 */
package com.melnetor.e.tools.countdown;

import android.os.Looper;

import com.melnetor.e.common.payment.interfaces.OnTimerBack;
import com.melnetor.e.common.payment.utils.Timer;
import com.melnetor.e.stub.StubServer;
import com.melnetor.e.stub.StubSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownJobsTest {
    /**
     * Callbacks append in arrival order, so whole runs compare as strings such as "[timeout]".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubSupport.start();
        // the server clock runs 10 minutes behind this machine
        StubServer.data().getJSONObject("clock").put("offsetSeconds", -600);
    }

    @After
    public void tearDown() {
        // Both timers are reached through static calls rather than instances this test owns, so
        // they are stopped after every test to keep ticks from reaching the next one.
        CountDownTimeUtil.stop();
        Timer.timerStop();
    }

    /** An order placed 12 minutes ago by this machine's clock: 2 minutes ago by the server's. */
    private static String orderTime() {
        // With setTime(10) this leaves 10 - 2 = 8 minutes by the server clock, giving a first tick
        // near 08分00秒. By local time the order is already 12 minutes old, past the 10-minute
        // limit, which is why a failed time request ends in a timeout.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 12 * 60 * 1000));
    }

    private final OnCountDownBack countDownBack = new OnCountDownBack() {
        public void OnCountDownDoIng(String time) { events.add(time); }
        public void OnCountDownFinish() { events.add("finish"); }
        public void onTimeOut() { events.add("timeout"); }
    };

    private void startCountDown() {
        CountDownTimeUtil.startCount().getTime(RuntimeEnvironment.getApplication()).setOrderTime(orderTime())
                .setTime(10).setCountDownBack(countDownBack).start();
        // Waits for the first callback of either kind, so the tests can read events.get(0) safely.
        StubSupport.idleUntil(() -> !events.isEmpty());
    }

    @Test
    public void countDownTicksFromServerTimeAndFinishes() {
        startCountDown();
        // Accepts 07 or 08 minutes because a second may pass between building the order time and
        // the first tick, turning 08分00秒 into 07分59秒.
        assertTrue(events.get(0), events.get(0).matches("0[78]分\\d\\d秒"));
        // Nine simulated minutes outlast the roughly 8 remaining, so the last event must be the
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals("finish", events.get(events.size() - 1));
    }

    @Test
    public void countDownFallsBackToLocalTimeAndTimesOut() {
        // With the time request failing, the order is judged by local time (12 minutes old against
        // a limit of 10), so the only event is a timeout and there are no ticks.
        StubServer.fault("/timestamp2", 500, "");
        startCountDown();
        assertEquals("[timeout]", events.toString());
    }

    @Test
    public void stopBeforeTheServerTimeArrivesLeavesNoCountDown() {
        // This countdown is stopped before its server time arrives, so it must never call back,
        // not even after a second countdown starts and nine minutes pass.
        CountDownTimeUtil.startCount().getTime(RuntimeEnvironment.getApplication()).setOrderTime(orderTime())
                .setTime(10).setCountDownBack(countDownBack).start();
        CountDownTimeUtil.stop();
        // the next page's countdown, asked for after the first one
        final List<String> next = new ArrayList<>();
        CountDownTimeUtil.startCount().getTime(RuntimeEnvironment.getApplication()).setOrderTime(orderTime())
                .setTime(10).setCountDownBack(new OnCountDownBack() {
                    public void OnCountDownDoIng(String time) { next.add(time); }
                    public void OnCountDownFinish() { next.add("finish"); }
                    public void onTimeOut() { next.add("timeout"); }
                }).start();
        StubSupport.idleUntil(() -> !next.isEmpty());
        // The second countdown is stopped after its first tick, so it must not reach its finish
        // either.
        CountDownTimeUtil.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        // An empty list shows that the first countdown's late server answer did not start it after
        // stop.
        assertEquals("[]", events.toString());
        assertTrue(!next.contains("finish"));
    }

    private void startTimer() {
        // Mirrors startCountDown through the payment package's Timer, whose callbacks have their
        // own names.
        Timer.timerUtils().setContext(RuntimeEnvironment.getApplication()).setOrderTime(orderTime()).setTime(10)
                .setTimerBack(new OnTimerBack() {
                    public void OnTimeDownFinish() { events.add("finish"); }
                    public void OnTimeDownDoIng(String time) { events.add(time); }
                    public void OnTimeOut() { events.add("timeout"); }
                }).start();
        StubSupport.idleUntil(() -> !events.isEmpty());
    }

    @Test
    public void paymentTimerTicksUntilCleanedAndTimesOutOnLocalTime() {
        startTimer();
        assertTrue(events.get(0), events.get(0).matches("0[78]分\\d\\d秒"));
        // Stopping mid-count must prevent the finish even once the remaining time has elapsed.
        Timer.timerStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(!events.contains("finish"));

        events.clear();
        // The Timer's time request is GetTimeStamp, distinct from the countdown's /timestamp2, so
        // this fault forces the Timer onto local time.
        StubServer.fault("GetTimeStamp", 500, "");
        startTimer();
        assertEquals("[timeout]", events.toString());
    }
}
