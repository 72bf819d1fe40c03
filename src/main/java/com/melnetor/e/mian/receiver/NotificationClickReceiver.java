/*
 * Handles a notification click by passing the static GetDeviceIdUtil.mAction to
 * GetDeviceIdUtil.toForwardH5Page. The received intent is not read, and nothing happens while that
 * field is null.
 */
package com.melnetor.e.mian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnetor.e.mian.util.GetDeviceIdUtil;

/**
 * 点击推送通知：标记已读并打开推送的页面
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = GetDeviceIdUtil.mAction;
        if (action != null) {
            GetDeviceIdUtil.toForwardH5Page(context, action);
        }
    }
}
