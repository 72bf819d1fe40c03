/*
 * Opens the same route page as the finished list but with status=0, which is set into "startUrl"
 * before super.onCreate reads it.
 */
package com.melnetor.e.approval.activity;

import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 我的审批：待审批列表网页
 */
public class HMApprovalUnCheckMain extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", URLConfig.approvaRoutUrl + "&status=0");
        super.onCreate(savedInstanceState);
    }

    /**
     * 嵌在管理页的标签里，标签回到前台时由标签直接调用
     */
    @Override
    public void onResume() {
        // The override widens visibility to public; its behaviour is exactly the parent's
        // onResume.
        super.onResume();
    }
}
