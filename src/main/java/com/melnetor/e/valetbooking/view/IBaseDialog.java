/*
 * Sets up a dialog that spans the screen width and sits at the bottom. onCreate installs the
 * subclass layout, then sizes and places the window, then calls onCreateData.
 */
package com.melnetor.e.valetbooking.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹框基类：子类给出布局，在onCreateData中取view、设监听
 */
public abstract class IBaseDialog extends Dialog {

    public IBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is installed before onCreateData runs, so subclasses can find their views
        // there.
        setContentView(getLayoutRes());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        onCreateData();
    }

    public abstract void onCreateData();

    public abstract int getLayoutRes();
}
