/*
 * Opens flight-status results for a flight number. It appends the selectDate and flightNumber
 * extras, each percent-encoded, to URLConfig.flightDynamic and puts the result into startUrl
 * before super.onCreate.
 */
package com.melnetor.e.plane.dynamic;

import android.net.Uri;
import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 航班动态查询结果网页（按航班号）：日期和航班号作为参数
 */
public class FlightListActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("startUrl", URLConfig.flightDynamic
                + "&selectDate=" + Uri.encode(getIntent().getStringExtra("selectDate"))
                + "&flightNumber=" + Uri.encode(getIntent().getStringExtra("flightNumber")));
        super.onCreate(savedInstanceState);
    }
}
