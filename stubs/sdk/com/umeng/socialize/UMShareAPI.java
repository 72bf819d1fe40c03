/*
 * Stand-in for the Umeng share SDK (not served by any registry). Authorization completes only for
 * a platform whose client app is installed (package manager) and whose account has been set with
 * setAccount (a test's own call; nothing in the app sets one); otherwise it reports onError.
 * Callbacks are posted to the main thread, as the SDK answers asynchronously.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /**
     * Sets (or with null clears) the account the platform's client app is logged in with: the
     * profile that getPlatformInfo hands back (uid, openid, unionid, access_token, name, ...).
     */
    public static synchronized void setAccount(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            accounts.remove(platform);
        } else {
            accounts.put(platform, new HashMap<>(profile));
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Forgets the platform's authorization (the stand-in keeps none); always completes. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** Authorizes through the client app and hands back the account's profile. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> profile;
        synchronized (UMShareAPI.class) {
            // The profile comes only from setAccount, while the Umeng SDK authorizes through the
            // platform's client app and takes the profile from it.
            profile = accounts.get(platform) == null ? null : new HashMap<>(accounts.get(platform));
        }
        final Throwable error;
        if (!isInstall(activity, platform)) {
            error = new Throwable("2008 没有安装应用");
        } else if (profile == null) {
            error = new Throwable("2002 授权失败：客户端未登录");
        } else {
            error = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(platform, ACTION_GET_PROFILE, error);
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                }
            }
        });
    }

    /** The stand-in answers without leaving the app, so no result comes back to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
