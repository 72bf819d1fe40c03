/*
 * Shows the confirmation screen after a flight order is submitted. onCreate inflates the layout,
 * then prepareView reads the order id and price from the launching Intent's extras, fills the two
 * text views and registers this activity as the click listener on six views. Each booking or home
 * button first runs getGC, which finishes every non-null activity held in HMCommon.activityList
 * and requests memory cleanup, then starts the chosen screen and finishes this one. The back row
 * only finishes this screen, and the system back key does nothing.
 */
package com.melnetor.e.internationalAir.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.approval.common.HMPublicMethod;
import com.melnetor.e.hotels.activity.HotelMainActivity;
import com.example.tripggroup.mian.hm.EnterMainTabActivity;
import com.melnetor.e.plane.activity.PlaneActivity;
import com.melnetor.e.reserveCar.activity.CarMainActivity;
import com.melnetor.e.trainsection.activity.NewTrainMainActivity;

/**
 * 机票提交订单返回确认的页面
 */
public class SuccessActivity1 extends HMBaseActivity implements View.OnClickListener {
    private TextView orderNumber, countPrice;
    private ImageView backHome, addHotel, addPlane, add_train,addCar;
    private RelativeLayout backLayout;
    private String SubOrderCode, info, orderPrice, travelType;
    private static final int RQF_PAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plane_success);
        prepareView();
    }

    @SuppressWarnings("deprecation")
    private void prepareView() {
        orderNumber = (TextView) findViewById(R.id.order_number);
        countPrice = (TextView) findViewById(R.id.count_price);
        addCar = (ImageView) findViewById(R.id.add_car);
        addHotel = (ImageView) findViewById(R.id.add_hotel);
        addPlane = (ImageView) findViewById(R.id.add_plane);
        backHome = (ImageView) findViewById(R.id.back_homepage);
        add_train = (ImageView) findViewById(R.id.add_train);
        backLayout = (RelativeLayout) findViewById(R.id.rlback);
        Intent it = getIntent();
        // The extras must carry "price" and "travelType" strings. The price view below reads the
        // same "price" key, so a price of "1280" is shown as "￥1280".
        orderPrice = it.getExtras().getString("price").toString();
        travelType = it.getExtras().getString("travelType").toString();

        orderNumber.setText(it.getExtras().getString("OrderId"));
        countPrice.setText("￥" + it.getExtras().getString("price").toString());

        backHome.setOnClickListener(this);
        addCar.setOnClickListener(this);
        addPlane.setOnClickListener(this);
        addHotel.setOnClickListener(this);
        add_train.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each navigation case clears the tracked activities before starting its target, so
        // earlier booking screens are finished rather than left behind the new one. The rlback
        // case skips that cleanup and only closes this screen.
        switch (v.getId()) {
            case R.id.add_car:
                getGC();
                startActivity(new Intent(this, CarMainActivity.class));
                finish();
                break;
            case R.id.add_hotel:
                getGC(); // 清理内存
                startActivity(new Intent(this, HotelMainActivity.class));
                finish();
                break;
            case R.id.add_plane:
                getGC(); // 清理内存
                startActivity(new Intent(this, PlaneActivity.class));
                finish();
                break;
            case R.id.add_train:
                getGC(); // 清理内存
                startActivity(new Intent(this, NewTrainMainActivity.class));
                finish();
                break;
            case R.id.back_homepage:
                getGC(); // 清理内存
                startActivity(new Intent(this, EnterMainTabActivity.class));
                finish();
                break;
            case R.id.rlback:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 判断网络状态
     */
    @Override
    public boolean getInternet() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without that radio (e.g. a Wi-Fi-only tablet) has no info for it: not connected.
        boolean wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        boolean mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        // Both operands are booleans already computed above, so the non-short-circuit | gives the
        // same result as ||: true when either Wi-Fi or mobile is connected or still connecting.
        if (wifi | mobile) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * GC清理内存
     */
    private void getGC() {
        // 退出程序之前finish各个频道Activity
        for (int i = 0; i < HMCommon.activityList.size(); i++) {
            // Null entries in the shared list are skipped rather than finished, so a cleared slot
            // does not stop the loop.
            Activity activity = HMCommon.activityList.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        // Asks the system to kill the background processes of the named package. Android only
        // honours this with the KILL_BACKGROUND_PROCESSES permission, and it never stops
        // foreground processes.
        activityManager.killBackgroundProcesses("com.example.tripggroup1");
        System.gc();// 向Java虚拟机发出垃圾回收的请求。（如果同意,则会清理）  
        HMPublicMethod.onClearMemory(this);
    }


    /**
     * Overriding without calling super makes the hardware back key do nothing, so the user leaves
     * only through the buttons or the back row.
     */
    @Override
    public void onBackPressed() {

    }
}
