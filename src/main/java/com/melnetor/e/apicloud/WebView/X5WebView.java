/*
 * A plain subclass of the Tencent X5 WebView that adds no behaviour; the two-argument constructor
 * lets layouts inflate it.
 */
package com.melnetor.e.apicloud.WebView;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 路由页使用的 X5 内核 WebView（布局中声明）
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
