/*
 * Opens the train home page in the shared web view screen. trainRoutUrl is read from a new
 * URLConfig instance rather than statically, and is stored as startUrl before the parent onCreate
 * runs.
 */
package com.melnetor.e.trainsection.activity;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 火车票首页网页
 */
public class NewTrainMainActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", new URLConfig().trainRoutUrl);
        super.onCreate(savedInstanceState);
    }
}
