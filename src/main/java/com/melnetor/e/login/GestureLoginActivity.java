/*
 * Logs the user in with a drawn gesture. The saved gesture arrives as JSON in the user_gesture
 * extra, GestureLockView reports each drawn sequence, and checkGesture compares the two. On a
 * match the activity returns the stored account and password to the caller under RESULT_GESTURE_OK
 * and closes. Otherwise it only updates the tip text, and the user can draw again.
 */
package com.melnetor.e.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.login.model.GestureModel;

/**
 * 手势登录：画出的手势与保存的手势相同时，交回保存的账号和密码（结果码 3），由登录页登录
 */
public class GestureLoginActivity extends HMBaseActivity {

    // 登录页按此结果码取账号密码登录
    static final int RESULT_GESTURE_OK = 3;

    private TextView mTvTip;
    private GestureModel mGestureModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        mTvTip = (TextView) findViewById(R.id.tv_gesture_tip);
        String userGesture = getIntent().getStringExtra("user_gesture");
        // Without this extra the model stays null, and checkGesture treats that as no gesture
        // having been set.
        if (!TextUtils.isEmpty(userGesture)) {
            mGestureModel = new Gson().fromJson(userGesture, GestureModel.class);
        }
        GestureLockView lockView = (GestureLockView) findViewById(R.id.gesture_lock);
        lockView.setOnGestureListener(new GestureLockView.OnGestureListener() {
            @Override
            public void onGestureFinished(String gesture) {
                checkGesture(gesture);
            }
        });
    }

    private void checkGesture(String gesture) {
        if (mGestureModel == null || TextUtils.isEmpty(mGestureModel.getGesture())) {
            mTvTip.setText("未设置手势密码，请使用密码登录");
            return;
        }
        // This is an exact string match, so order counts: 01258 and 85210 are different gestures.
        if (!mGestureModel.getGesture().equals(gesture)) {
            mTvTip.setText("手势密码错误，请重试");
            return;
        }
        Intent data = new Intent();
        data.putExtra("account", (String) HMSPUtils.get(this, "account", ""));
        data.putExtra("account_psw", (String) HMSPUtils.get(this, "account_psw", ""));
        setResult(RESULT_GESTURE_OK, data);
        finish();
    }
}
