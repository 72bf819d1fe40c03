/*
 * Shows AirInsurancePop, the fare breakdown popup, over a plain activity. The test checks that it
 * stays up with the texts set on its ticket, userNumber and sumPrice fields until its pop_layout
 * view is tapped.
 */
package com.melnetor.e.internationalAir.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;

import com.melnetor.e.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AirInsurancePopTest {

    @Test
    public void priceDetailShowsOverPageAndClosesOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The popup's text views are reached directly as fields, so the test fills them itself and
        // no pricing code runs.
        AirInsurancePop pop = new AirInsurancePop(activity);
        pop.ticket.setText("¥1200");
        pop.userNumber.setText("x2人");
        pop.sumPrice.setText("¥2400");
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Lets the main looper run the work queued by showAtLocation before isShowing is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pop.isShowing());
        assertEquals("¥2400", pop.sumPrice.getText().toString());
        // A tap on the pop_layout view dismisses the popup.
        pop.getContentView().findViewById(R.id.pop_layout).performClick();
        assertFalse(pop.isShowing());
    }
}
