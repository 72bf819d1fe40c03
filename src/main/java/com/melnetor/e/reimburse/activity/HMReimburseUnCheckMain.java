/*
 * Opens the pending list in My Accounts, with status=0 appended to URLConfig.MyAccountUrl as
 * startUrl. onResume only delegates to the base class.
 */
package com.melnetor.e.reimburse.activity;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 我的账目：待报销列表网页
 */
public class HMReimburseUnCheckMain extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", URLConfig.MyAccountUrl + "&status=0");
        super.onCreate(savedInstanceState);
    }

    /**
     * 嵌在管理页的标签里，标签回到前台时由标签直接调用
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
