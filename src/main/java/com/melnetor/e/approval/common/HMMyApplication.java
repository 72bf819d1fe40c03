/*
 * Application subclass that, when the process starts, stores a static self-reference, creates the
 * WeChat API handle registered under WX_APP_ID and initializes FileDownloader.
 */
package com.melnetor.e.approval.common;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 应用入口：微信 api 与文件下载
 */
public class HMMyApplication extends Application {
    public static final String WX_APP_ID = "wx_melnetor_e";
    /**
     * Both statics stay null until onCreate runs, so code that reads them depends on the
     * Application having been created.
     */
    public static IWXAPI api;
    public static HMMyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        FileDownloader.setup(this);
    }
}
