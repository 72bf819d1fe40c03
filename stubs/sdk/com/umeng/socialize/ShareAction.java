/*
 * Stand-in for the Umeng share SDK (not served by any registry). A share goes to the platform's
 * client app as an ACTION_SEND intent (package set, link in EXTRA_TEXT, title in EXTRA_SUBJECT,
 * description and thumbnail as extras) and reports onResult; without the client app installed
 * it reports onError and sends nothing.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        if (listener != null) {
            listener.onStart(target);
        }
        if (!UMShareAPI.get(activity).isInstall(activity, target)) {
            UMShareAPI.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(target, new Throwable("2008 没有安装应用"));
                    }
                }
            });
            return;
        }
        // A plain ACTION_SEND intent goes to the client app here, while the Umeng SDK shares
        // through the platform's own SDK.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(target.getClientPackage());
        intent.setType("text/plain");
        if (web != null) {
            intent.putExtra(Intent.EXTRA_TEXT, web.toUrl());
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            intent.putExtra("description", web.getDescription());
            if (web.getThumbImage() != null) {
                intent.putExtra("thumb_res", web.getThumbImage().getResId());
                intent.putExtra("thumb_url", web.getThumbImage().getUrl());
            }
        }
        intent.putExtra("share_media", target.name());
        activity.startActivity(intent);
        // onResult is posted as soon as the intent starts, without waiting for the client app's
        // answer, and onCancel is never called here, unlike the Umeng SDK.
        UMShareAPI.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(target);
                }
            }
        });
    }
}
