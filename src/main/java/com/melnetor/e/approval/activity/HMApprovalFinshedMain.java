/*
 * Opens the approval route page for the finished list by appending status=1 to
 * URLConfig.approvaRoutUrl before the parent reads "startUrl".
 */
package com.melnetor.e.approval.activity;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 我的审批：已审批列表网页
 */
public class HMApprovalFinshedMain extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", URLConfig.approvaRoutUrl + "&status=1");
        super.onCreate(savedInstanceState);
    }
}
