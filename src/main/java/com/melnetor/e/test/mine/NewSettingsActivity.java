/*
 * Offers a back button and a logout button. Logout reads the saved account and password, wipes the
 * whole keys preferences file, and writes those two values back. It then starts the login screen
 * with isexit set, in a new task that clears every existing activity.
 */
package com.melnetor.e.test.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.login.LoginActivity;

/**
 * 系统设置：退出登录清除保存的登录信息（只留手势登录交回的账号和密码），回到登录页
 */
public class NewSettingsActivity extends HMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_settings);
        findViewById(R.id.rlback).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlback:
                finish();
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    private void logout() {
        // These are read before the clear below so they are not lost. A missing value comes back
        // as an empty string and is written back as one.
        String account = (String) HMSPUtils.get(this, "account", "");
        String password = (String) HMSPUtils.get(this, "account_psw", "");
        SharedPreferences.Editor editor = getSharedPreferences("keys", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.putString("account", account);
        editor.putString("account_psw", password);
        // commit writes synchronously, so the cleared file is already on disk when the login
        // screen starts.
        editor.commit();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isexit", true);
        // NEW_TASK combined with CLEAR_TASK drops the whole back stack, so pressing back on the
        // login screen cannot return to the screens of the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
