/*
 * Gives support-library dialog fragments one shared setup: on view creation it removes the window
 * title, applies the subclass's outside-touch rule, inflates the subclass layout, and then calls
 * initView before initData.
 */
package com.example.httplib.tools;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 基于support DialogFragment的提示框：子类给出布局、初始化view和数据
 */

public abstract class BaseDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCancel());
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        View view = inflater.inflate(getLayout(), container, false);
        initView(view);
        // Runs after initView, so initData can use views that are already bound.
        initData();
        return view;
    }

    /**
     * 布局id
     */
    public abstract int getLayout();

    /**
     * 初始化view
     */
    public abstract void initView(View view);

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 是否可以点击外层取消
     */
    public abstract boolean isCancel();
}
