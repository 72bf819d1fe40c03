/*
 * Stand-in for the Umeng share SDK (not served by any registry): the platforms the app uses,
 * each with the package name of its client app.
 */
package com.umeng.socialize.bean;

/**
 * Only four platforms here; the Umeng SDK's SHARE_MEDIA lists many more.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /** Package name of the platform's client app. */
    public String getClientPackage() {
        return clientPackage;
    }
}
