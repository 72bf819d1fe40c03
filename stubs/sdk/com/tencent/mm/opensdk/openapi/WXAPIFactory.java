/*
 * Stand-in for the WeChat open SDK's factory: hands out an IWXAPI that reads Android's package manager
 * to tell whether the WeChat client (com.tencent.mm) is installed.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public final class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null && !id.isEmpty();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
                // Nothing is sent here, unlike the WeChat SDK, which starts the WeChat client with
                // the request; only the check result comes back.
                return req != null && req.checkArgs() && isWXAppInstalled();
            }
        };
    }
}
