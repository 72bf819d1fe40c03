/*
 * Opens the change-password web page by putting URLConfig.modifyPwdByH5 into the launching intent
 * as startUrl before the base class's onCreate runs.
 */
package com.melnetor.e.login;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 修改密码网页
 */
public class ChangepasswordActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", URLConfig.modifyPwdByH5);
        super.onCreate(savedInstanceState);
    }
}
