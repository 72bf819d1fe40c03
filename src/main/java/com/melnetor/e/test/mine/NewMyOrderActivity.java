/*
 * Opens the order page in the shared web view screen. It writes URLConfig.MyOrderUrl into the
 * intent's startUrl extra before super.onCreate runs, which replaces any value the caller
 * supplied.
 */
package com.melnetor.e.test.mine;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 我的订单网页
 */
public class NewMyOrderActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", URLConfig.MyOrderUrl);
        super.onCreate(savedInstanceState);
    }
}
