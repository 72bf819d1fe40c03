/*
 * Each request creates its own AMapLocationClient on the application context, stops it at the
 * first result, and passes that result on, so every request is one-shot. The two public methods
 * differ only in how they report. startLocation turns a failure into a null location plus the
 * SDK's error text. startLocationTrain echoes the caller's flag in both outcomes. The singleton
 * holds no state beyond itself.
 */
package com.melnetor.e.tools.sort;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.melnetor.e.approval.common.HMMyApplication;

/**
 * 单次定位：定位成功交回位置；失败时 startLocation 交回 null 与错误说明，startLocationTrain 回调 LocationFail
 */
public class LocationUtil {
    private static LocationUtil instance;

    public interface OnLocationBack {
        /** 成功时 errorInfo 为空串 */
        void back(AMapLocation amapLocation, String errorInfo);
    }

    public interface OnLocationTrain {
        /** locationFlag 为发起定位时的标记 */
        void back(AMapLocation amapLocation, String locationFlag);

        void LocationFail(String locationFlag);
    }

    /**
     * synchronized so that two first calls on different threads cannot create two instances.
     */
    public static synchronized LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    public void startLocation(String flag, final OnLocationBack back) {
        locate(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Success is judged only by the error code; any other code hands back null, so
                // callers must check the location before using it.
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    back.back(location, "");
                } else {
                    back.back(null, location.getErrorInfo());
                }
            }
        });
    }

    public void startLocationTrain(final String flag, final OnLocationTrain back) {
        locate(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    back.back(location, flag);
                } else {
                    back.LocationFail(flag);
                }
            }
        });
    }

    private void locate(final AMapLocationListener listener) {
        // A fresh client is created for every request; none is shared or reused across calls.
        final AMapLocationClient client = new AMapLocationClient(HMMyApplication.instance);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Stopped before the listener runs, so no second fix reaches the caller.
                client.stopLocation();
                listener.onLocationChanged(location);
            }
        });
        client.startLocation();
    }
}
