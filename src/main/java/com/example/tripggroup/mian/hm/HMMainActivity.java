/*
 * Opens the shared web container on the home page by writing startUrl into its own intent, because
 * super.onCreate reads that extra.
 */
package com.example.tripggroup.mian.hm;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 主界面“首页”标签的内容：首页网页
 */
public class HMMainActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", URLConfig.HOME_SIGN);
        super.onCreate(savedInstanceState);
    }
}
