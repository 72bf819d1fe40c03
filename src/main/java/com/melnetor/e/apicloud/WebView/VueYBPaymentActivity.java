/*
 * Copies the payment address from the "yibaoUrlRouter" extra into "startUrl" before the parent
 * route page starts.
 */
package com.melnetor.e.apicloud.WebView;

import android.os.Bundle;

/**
 * 易宝支付网页：网页交来的支付地址
 */
public class VueYBPaymentActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate so that the parent reads the replaced address.
        getIntent().putExtra("startUrl", getIntent().getStringExtra("yibaoUrlRouter"));
        super.onCreate(savedInstanceState);
    }
}
