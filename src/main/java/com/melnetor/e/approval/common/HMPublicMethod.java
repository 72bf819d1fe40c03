/*
 * Stateless helpers: app-install checks through the package manager, yyyy-MM-dd date arithmetic
 * and formatting, price trimming, a notice request, and clearing of HMCommon's activity lists.
 * Each date helper builds its own SimpleDateFormat and turns any parse failure into 0 or an empty
 * string instead of throwing. personChangeResult is a static slot that callers assign and invoke;
 * nothing here calls it.
 */
package com.melnetor.e.approval.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.tools.newhttp.HttpUtil;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 公共方法
 */
public class HMPublicMethod {

    /** 结果回调 */
    public interface ICallBack {
        void doResult(String result);
    }

    /** 个人信息修改成功后的回调：性别名称、手机、邮箱 */
    public interface PersonChangeResult {
        void get(String sex, String phone, String email);
    }

    /**
     * Static, so only one listener is held at a time, and a new assignment replaces the old one.
     */
    public static PersonChangeResult personChangeResult;

    /**
     * Milliseconds in one day, used to turn a time difference into whole days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        // True if either of the two packages is installed.
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that exception is the
     * negative answer here.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** date1 比 date2 晚的天数（yyyy-MM-dd），无法解析时为 0 */
    public static long getDays(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Integer division truncates toward zero, so a gap of 1.5 days gives 1, and -1.5 days
            // gives -1.
            return (format.parse(date1).getTime() - format.parse(date2).getTime()) / DAY;
        } catch (Exception e) {
            // Catching Exception also covers the NullPointerException from a null argument, so
            // null inputs give 0.
            return 0;
        }
    }

    /** date（yyyy-MM-dd）之后 days 天的日期，无法解析时为空串 */
    public static String getDateStr(String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(date));
            // Calendar carries over month and year ends, and a negative days value moves
            // backwards.
            c.add(Calendar.DAY_OF_MONTH, days);
            return format.format(c.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /** date（yyyy-MM-dd）是周几，无法解析时为空串 */
    public static String getWeek(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the
            // seven-character string; a Monday gives 2 and picks index 1.
            return "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
        } catch (Exception e) {
            return "";
        }
    }

    /** 价格去掉多余的 0：100.0 → "100"，100.50 → "100.5" */
    public static String getStringNewPrice(double price) {
        // valueOf uses the double's shortest decimal text, so 0.1 stays 0.1; toPlainString avoids
        // exponent form, so 1000.0 gives "1000", not "1E+3".
        return BigDecimal.valueOf(price).stripTrailingZeros().toPlainString();
    }

    /** 当天日期 yyyy-MM-dd */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static void showNoInternet(Context context) {
        ToaskUtils.showToast(HMCommon.NETREEOR);
    }

    /** 刷新消息状态：取当前用户的通知，成功后交给回调 */
    public static void updateManageStatus(Context context, final ICallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // Read from the "keys" preferences with an empty default; this is the same value
        // Tools.getUserCode reads.
        params.put("user_code", HMSPUtils.get(context, "user_code", ""));
        HttpUtil.sendGetRequestWithHeaderParseOut(context, NewURL_RequestCode.HTTP_NOTICE_LIST_URL, params, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String response) {
                // Passes the raw response text on; parsing is left to the caller.
                callBack.doResult(response);
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    /** 清掉已关闭页面的引用 */
    public static void onClearMemory(Context context) {
        // Only the references are dropped; the activities themselves are not finished.
        HMCommon.activityList.clear();
        HMCommon.memberActivityList.clear();
    }

    /** 读取 assets 中的图片，读不到时为 null */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // try-with-resources closes the asset stream whether decoding succeeds or not; a missing
        // file or an image that can't be decoded gives null.
        try (InputStream is = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            return null;
        }
    }
}
