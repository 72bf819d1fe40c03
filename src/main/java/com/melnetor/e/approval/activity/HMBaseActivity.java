/*
 * Base activity for the app's screens, giving each one a shared loading dialog, a connectivity
 * check, a one-button notice, a title-bar back button and a no-permission notice. Every instance
 * adds itself to HMCommon.memberActivityList in onCreate and removes itself in onDestroy, so the
 * list only holds activities built on this class that have not yet been destroyed. The progress
 * dialog is created lazily on first use and then reused, and onDestroy dismisses it before the
 * activity goes away.
 */
package com.melnetor.e.approval.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melnetor.e.R;
import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.plane.common.OnButtonDialog;
import com.melnetor.e.plane.common.PermissionsControlDialog;

/**
 * 基础Activity：加载框、网络判断、单按钮提示、权限提示
 */
public class HMBaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Null until the first showBaseProgress call, then reused for the activity's lifetime;
     * hideProgressDialog tolerates the null.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 登录页返回键会关闭这里登记的页面
        HMCommon.memberActivityList.add(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing first means a dialog still showing when the page is destroyed mid-load is
        // closed along with it.
        hideProgressDialog();
        HMCommon.memberActivityList.remove(this);
        super.onDestroy();
    }

    /**
     * 显示加载框
     */
    public void showBaseProgress() {
        // Skipped once the activity is finishing, so no dialog is opened on a page that is
        // closing.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls while loading keep one visible dialog instead of calling show again.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 判断网络状态
     */
    public boolean getInternet() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and a null manager or no active network both give
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 单按钮提示框
     */
    public void showOneButton(String message) {
        final OnButtonDialog dialog = new OnButtonDialog(this, message, "确定");
        dialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
            @Override
            public void setSubmitListener(String type) {
                dialog.dismiss();
            }
        });
        // Shown through the platform fragment manager under the tag "oneButton"; the listener
        // above dismisses it on the button press.
        dialog.show(getFragmentManager(), "oneButton");
    }

    /**
     * 标题栏返回按钮关闭页面
     */
    public void setBtBack() {
        // Only layouts that contain R.id.nat_back get the handler; other pages are left untouched.
        View back = findViewById(R.id.nat_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 没有权限时提示联系客服开通
     */
    public void permissions_control() {
        final PermissionsControlDialog dialog = new PermissionsControlDialog(this, "我知道了");
        dialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
            @Override
            public void setSubmitListener(String type) {
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "permissions");
    }

    /**
     * Left empty so subclasses that register the activity as a click listener, as PaymentActivity
     * does, override it; the base class handles no clicks itself.
     */
    @Override
    public void onClick(View v) {
    }
}
