/*
 * Shares a web link to one platform through the Umeng ShareAction. It builds a UMWeb with a title,
 * description and thumbnail, and shows a toast for success, error or cancel.
 */
package com.melnetor.e.mian.util;

import android.app.Activity;
import android.text.TextUtils;

import com.melnetor.e.tools.ToaskUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：分享网页链接到指定平台，结果以提示告知
 */
public class ShareUtils {

    /**
     * @param imageUrl 缩略图地址，为空时用 imageID 资源
     */
    public static void shareWeb(final Activity activity, String webUrl, String title, String description,
                                String imageUrl, int imageID, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(webUrl);
        web.setTitle(title);
        web.setDescription(description);
        // A null or empty imageUrl falls back to the drawable resource imageID, so imageID must be
        // valid whenever the URL may be missing.
        web.setThumb(TextUtils.isEmpty(imageUrl) ? new UMImage(activity, imageID) : new UMImage(activity, imageUrl));
        // The callback is attached before share() starts the platform flow; onStart needs no
        // handling.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToaskUtils.showToast("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToaskUtils.showToast("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToaskUtils.showToast("分享取消");
            }
        }).share();
    }
}
