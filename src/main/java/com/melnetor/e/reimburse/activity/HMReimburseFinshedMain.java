/*
 * Opens the reimbursed list in My Accounts by appending status=1 to URLConfig.MyAccountUrl as
 * startUrl before super.onCreate.
 */
package com.melnetor.e.reimburse.activity;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 我的账目：已报销列表网页
 */
public class HMReimburseFinshedMain extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", URLConfig.MyAccountUrl + "&status=1");
        super.onCreate(savedInstanceState);
    }
}
