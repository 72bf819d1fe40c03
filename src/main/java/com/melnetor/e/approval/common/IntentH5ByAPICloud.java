/*
 * Opens web pages in VueRouteViewActivity, passing the target address as the "startUrl" extra.
 */
package com.melnetor.e.approval.common;

import android.app.Activity;
import android.content.Intent;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 在网页容器中打开 H5 页面
 */
public class IntentH5ByAPICloud {

    /** 打开一个网页 */
    public void intentSingleH5(Activity activity, String url) {
        // Launched from the given activity, so a new page is pushed on top of it.
        Intent intent = new Intent(activity, VueRouteViewActivity.class);
        intent.putExtra("startUrl", url);
        activity.startActivity(intent);
    }

    /** 按页面名打开对应网页：jifenId 为我的积分 */
    public void GiveOrganFrame(Activity activity, String frameName) {
        // Only "jifenId" is mapped; any other frameName does nothing.
        if ("jifenId".equals(frameName)) {
            intentSingleH5(activity, URLConfig.myJifenUrl);
        }
    }
}
