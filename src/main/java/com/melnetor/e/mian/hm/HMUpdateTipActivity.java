/*
 * Shows update notes that arrive as InitSwitchEvent.sendUpdateTip events on the default EventBus,
 * with a close button that finishes the screen. It subscribes in onCreate and unsubscribes in
 * onDestroy, so only events posted between those two calls reach onUpdateTip.
 */
package com.melnetor.e.mian.hm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.mian.hm.event.InitSwitchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 版本更新说明：显示版本接口经 InitSwitchEvent.sendUpdateTip 送来的更新内容
 */
public class HMUpdateTipActivity extends Activity {
    private TextView mTvTip;

    /**
     * Starts without FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity context.
     */
    public static void openHMUpdateTipActivity(Context context) {
        context.startActivity(new Intent(context, HMUpdateTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_tip);
        mTvTip = (TextView) findViewById(R.id.tv_update_tip);
        findViewById(R.id.tv_update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onUpdateTip(InitSwitchEvent.sendUpdateTip event) {
        String tip = event.getmUpdateTip();
        // A null or empty tip is shown as the up-to-date message.
        mTvTip.setText(TextUtils.isEmpty(tip) ? "当前已是最新版本" : tip);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
