/*
 * Stand-in for the WeChat open SDK's IWXAPI (no registry serves the SDK). It talks to no WeChat client:
 * it only tells whether the WeChat app is installed, from Android's package manager.
 */
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();
}
