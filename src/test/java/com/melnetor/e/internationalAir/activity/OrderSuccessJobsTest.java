/*
 * Checks SuccessActivity1, the screen shown after an order is placed; open starts it with a price,
 * a travel type and an order id in the intent. The tests read the order shown on screen, press
 * each follow-on button and inspect the next started intent. They also check that pages held in
 * the static HMCommon.activityList finish along with it, and they drive getInternet through
 * Robolectric's connectivity shadow.
 */
package com.melnetor.e.internationalAir.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.mian.hm.EnterMainTabActivity;
import com.melnetor.e.R;
import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.hotels.activity.HotelMainActivity;
import com.melnetor.e.plane.activity.PlaneActivity;
import com.melnetor.e.reserveCar.activity.CarMainActivity;
import com.melnetor.e.trainsection.activity.NewTrainMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderSuccessJobsTest {

    /**
     * Each call builds a new activity through setup, so every button in the loop below gets a page
     * that has not yet finished.
     */
    private static SuccessActivity1 open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuccessActivity1.class)
                .putExtra("price", "1280").putExtra("travelType", "1").putExtra("OrderId", "PO1001");
        return Robolectric.buildActivity(SuccessActivity1.class, intent).setup().get();
    }

    @Test
    public void orderSuccessShowsTheOrderAndOpensEachChannel() {
        SuccessActivity1 success = open();
        assertEquals("PO1001", ((TextView) success.findViewById(R.id.order_number)).getText().toString());
        // The price extra "1280" is shown with a yuan sign in front and no decimals added.
        assertEquals("￥1280", ((TextView) success.findViewById(R.id.count_price)).getText().toString());
        // Back is swallowed here: the page keeps running instead of finishing.
        success.onBackPressed();
        assertFalse(success.isFinishing());

        // These are parallel arrays: buttons[i] must start screens[i], so both must keep the same
        // length and order.
        int[] buttons = {R.id.add_car, R.id.add_hotel, R.id.add_plane, R.id.add_train, R.id.back_homepage};
        Class<?>[] screens = {CarMainActivity.class, HotelMainActivity.class, PlaneActivity.class,
                NewTrainMainActivity.class, EnterMainTabActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A bare created activity is registered in the shared list. After the click it must be
            // finishing, which shows that the button closes every listed page as well as its own.
            Activity channel = Robolectric.buildActivity(Activity.class).create().get();
            HMCommon.activityList.add(channel);
            SuccessActivity1 page = open();
            page.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent, so each page's click is checked exactly
            // once.
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(page.isFinishing());
            // The channel pages opened before the order are closed too.
            assertTrue(channel.isFinishing());
            // The list is static, so it is emptied after each round; otherwise the next round
            // would also see activities that have already finished.
            HMCommon.activityList.clear();
        }
    }

    @Test
    public void planeAndHotelOpenTheirPages() {
        SuccessActivity1 success = open();
        success.findViewById(R.id.add_plane).performClick();
        // The activity created from the started intent must carry a startUrl equal to URLConfig's
        // planeRoutUrl; the hotel case below checks hotelRoutUrl the same way.
        PlaneActivity plane = Robolectric.buildActivity(PlaneActivity.class,
                shadowOf(success).getNextStartedActivity()).create().get();
        assertEquals(new URLConfig().planeRoutUrl, plane.getIntent().getStringExtra("startUrl"));
        success = open();
        success.findViewById(R.id.add_hotel).performClick();
        HotelMainActivity hotel = Robolectric.buildActivity(HotelMainActivity.class,
                shadowOf(success).getNextStartedActivity()).create().get();
        assertEquals(new URLConfig().hotelRoutUrl, hotel.getIntent().getStringExtra("startUrl"));
    }

    @Test
    public void connectivityOnAWifiOnlyDeviceFollowsTheWifi() {
        SuccessActivity1 success = open();
        ConnectivityManager cm = (ConnectivityManager) success.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network registered, the answer follows the Wi-Fi entry alone: a connected
        // entry gives true, and replacing it with a disconnected one gives false.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(success.getInternet());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(success.getInternet());
    }
}
