/*
 * Opens the attendance check-in web page, setting startUrl to
 * URLConfig.HTTP_CHECKWORK_MANAGER_TEST before the base class's onCreate runs.
 */
package com.melnetor.e.mian.hm.signcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 考勤打卡网页
 */
public class CheckWorkMainActivity extends VueRouteViewActivity {

    /**
     * Starts without FLAG_ACTIVITY_NEW_TASK, so the context passed in should be an Activity.
     */
    public static void openCheckWorkMainActivity(Context context) {
        context.startActivity(new Intent(context, CheckWorkMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", URLConfig.HTTP_CHECKWORK_MANAGER_TEST);
        super.onCreate(savedInstanceState);
    }
}
