/*
 * Opens the international flight home page in the web view. It takes innerplaneRoutUrl from a new
 * URLConfig instance and puts it into startUrl before the base class's onCreate runs.
 */
package com.melnetor.e.interAirs.activity;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 国际机票首页网页
 */
public class InterMainActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", new URLConfig().innerplaneRoutUrl);
        super.onCreate(savedInstanceState);
    }
}
