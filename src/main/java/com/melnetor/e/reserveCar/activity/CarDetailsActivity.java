/*
 * Opens a car-order detail page. It puts the SubOrderCode and Activity extras, percent-encoded, on
 * URLConfig.PersonalInfo as the orderCode and type query parameters.
 */
package com.melnetor.e.reserveCar.activity;

import android.net.Uri;
import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 用车订单详情网页：订单号与当前状态作为参数
 */
public class CarDetailsActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String orderCode = getIntent().getStringExtra("SubOrderCode");
        String type = getIntent().getStringExtra("Activity");
        getIntent().putExtra("startUrl", URLConfig.PersonalInfo + "?orderCode=" + Uri.encode(orderCode)
                + "&type=" + Uri.encode(type));
        super.onCreate(savedInstanceState);
    }
}
