/*
 * Stand-in for the WeChat open SDK's IWXAPI (no registry serves the SDK). It talks to no WeChat client:
 * it only tells whether the WeChat app is installed, from Android's package manager. sendReq hands a
 * request on only to an installed client and only when the request is complete; no payment is ever
 * made (unpaid).
 */
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(com.tencent.mm.opensdk.modelbase.BaseReq req);
}
