/*
 * Builds the order detail URL from URLConfig.PersonalInfo, with orderCode and type query
 * parameters taken from the intent, and stores it as startUrl before the parent onCreate runs.
 */
package com.melnetor.e.trainsection.activity;

import android.net.Uri;
import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 火车订单详情网页：订单号与出行类型作为参数
 */
public class NewTrainListDetailActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String orderCode = getIntent().getStringExtra("SubOrderCode");
        String type = getIntent().getStringExtra("travelType");
        // Uri.encode escapes each value, so an order code containing & or spaces cannot break the
        // query. A missing extra ends up as the text null.
        getIntent().putExtra("startUrl", URLConfig.PersonalInfo + "?orderCode=" + Uri.encode(orderCode)
                + "&type=" + Uri.encode(type));
        super.onCreate(savedInstanceState);
    }
}
