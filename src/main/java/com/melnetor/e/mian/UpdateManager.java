/*
 * Compares the version the server reports with the installed one. When the server's version is
 * newer, it shows a dialog whose confirm button opens the download address through a view intent.
 * checkUpdateInfo parses the response and uses compareVersion to decide. It falls back to
 * URLConfig.URL_APK when the response gives no address.
 */
package com.melnetor.e.mian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.mian.util.GetAppUpdateUtil;

import org.json.JSONObject;

/**
 * 软件更新：服务端版本比本机新时提示更新，确认后打开安装包下载地址
 */
public class UpdateManager {
    private final Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /** response 为版本接口的结果：version、update_tips、download_url */
    public void checkUpdateInfo(String response, Activity activity) {
        JSONObject info;
        try {
            // A response that cannot be parsed is dropped without showing a dialog.
            info = new JSONObject(response);
        } catch (Exception e) {
            return;
        }
        String current = GetAppUpdateUtil.getCurrentVersion(mContext);
        // An equal or older server version shows nothing; a missing local version counts as 0.
        if (compareVersion(info.optString("version"), current == null ? "" : current) <= 0) {
            return;
        }
        String url = info.optString("download_url");
        final String apkUrl = url.isEmpty() ? URLConfig.URL_APK : url;
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.optString("version"))
                .setMessage(info.optString("update_tips"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK lets the view intent start from mContext even when mContext is
                        // not an Activity.
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** 按点分的数字逐段比较，缺的段记为 0 */
    static int compareVersion(String a, String b) {
        // Examples: 1.10 against 1.9 gives 1, because 10 > 9. 1.2 against 1.2.0 gives 0, because
        // the missing segment counts as 0. A non-numeric segment such as 2b also counts as 0.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i]) : 0;
            int q = i < y.length ? toInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
