/*
 * Opens the car-booking home page, setting startUrl from a new URLConfig's carRoutUrl before the
 * base class's onCreate runs.
 */
package com.melnetor.e.reserveCar.activity;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 用车首页网页
 */
public class CarMainActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", new URLConfig().carRoutUrl);
        super.onCreate(savedInstanceState);
    }
}
