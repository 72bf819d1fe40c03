/*
 * Builds the flight-status URL for a search by departure and arrival city. It appends five intent
 * extras as query parameters to URLConfig.flightDynamic, then starts the web view with that URL.
 */
package com.melnetor.e.plane.dynamic;

import android.net.Uri;
import android.os.Bundle;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

/**
 * 航班动态查询结果网页（按起降地）：日期、出发/到达城市及三字码作为参数
 */
public class CityListActivity extends VueRouteViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StringBuilder url = new StringBuilder(URLConfig.flightDynamic);
        for (String key : new String[]{"selectDate", "fromCity", "toCity", "fromSzm", "toCitySzm"}) {
            // Each value is percent-encoded, so spaces, non-ASCII city names or an ampersand
            // cannot break the query.
            url.append('&').append(key).append('=').append(Uri.encode(getIntent().getStringExtra(key)));
        }
        getIntent().putExtra("startUrl", url.toString());
        super.onCreate(savedInstanceState);
    }
}
