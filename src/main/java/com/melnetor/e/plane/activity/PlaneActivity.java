/*
 * Opens the domestic flight home page in the web view. It reads planeRoutUrl from a new URLConfig
 * and sets startUrl before super.onCreate.
 */
package com.melnetor.e.plane.activity;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 国内机票首页网页
 */
public class PlaneActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", new URLConfig().planeRoutUrl);
        super.onCreate(savedInstanceState);
    }
}
