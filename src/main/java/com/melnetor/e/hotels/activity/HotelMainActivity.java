/*
 * Opens VueRouteViewActivity on the hotel route from URLConfig by putting the startUrl extra on
 * the intent before the base onCreate runs.
 */
package com.melnetor.e.hotels.activity;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 酒店首页网页
 */
public class HotelMainActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate so the extra is already on the intent when the base class
        // starts.
        getIntent().putExtra("startUrl", new URLConfig().hotelRoutUrl);
        super.onCreate(savedInstanceState);
    }
}
