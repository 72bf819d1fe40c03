/*
 * Checks that a CarBroadcastReceiver registered for the SubOrder action passes the "SubOrderCode"
 * extra of a matching broadcast to its UpDataCode callback. The test registers the receiver on the
 * Robolectric application, sends the broadcast, and drains the main looper before checking the
 * codes the callback collected.
 */
package com.melnetor.e.reserveCar.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarReceiverJobsTest {

    @Test
    public void subOrderCodeBroadcastReachesTheRegisteredPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The callback appends to a list instead of keeping one value, so a missing or repeated
        // delivery also fails the assertion.
        final List<String> codes = new ArrayList<>();
        CarBroadcastReceiver receiver = new CarBroadcastReceiver();
        receiver.setUpDataCode(new CarBroadcastReceiver.UpDataCode() {
            @Override
            public void codeBack(String code) {
                codes.add(code);
            }
        });
        app.registerReceiver(receiver, new IntentFilter("com.melnetor.e.car.SubOrder"), Context.RECEIVER_NOT_EXPORTED);
        app.sendBroadcast(new Intent("com.melnetor.e.car.SubOrder").putExtra("SubOrderCode", "SC20261216001"));
        // Robolectric queues broadcast delivery on the main looper; without this idle the list
        // would still be empty.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Comparing the list's string form checks for exactly one delivery carrying exactly this
        // code.
        assertEquals("[SC20261216001]", codes.toString());
    }
}
