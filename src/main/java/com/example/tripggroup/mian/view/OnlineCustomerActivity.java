/*
 * Reuses the web container for the online customer service page. The extra must be set before
 * super.onCreate, which reads startUrl and loads it.
 */
package com.example.tripggroup.mian.view;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 在线客服网页
 */
public class OnlineCustomerActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", URLConfig.onLineCustomerUrl);
        super.onCreate(savedInstanceState);
    }
}
