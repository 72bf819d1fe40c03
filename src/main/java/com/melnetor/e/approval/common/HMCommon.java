/*
 * Shared mutable state and string constants, including the current H5 domain, switches, two
 * activity registries and page addresses built from that domain. The static final addresses are
 * concatenated once, when the class first loads. The instance address fields are concatenated each
 * time an HMCommon is constructed, so a changed tg_or_airvue reaches only instances created after
 * the change.
 */
package com.melnetor.e.approval.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共常量
 */
public class HMCommon {
    // 当前 H5 域名（我的页面可切换）
    public static String tg_or_airvue = "http://h5.travel-app.example";
    // 运营模式开关：1 开，0 关
    public static int mIsSwitch = 0;
    /**
     * Cleared together with memberActivityList by HMPublicMethod.onClearMemory.
     */
    public static List<Activity> activityList = new ArrayList<>();
    /**
     * Filled and emptied by HMBaseActivity's onCreate and onDestroy.
     */
    public static List<Activity> memberActivityList = new ArrayList<>();
    /**
     * User-facing error texts; NETREEOR is the toast that HMPublicMethod.showNoInternet shows.
     */
    public static final String TIMEOUT = "网络连接超时，请稍后重试";
    public static final String NETREEOR = "网络异常，请检查网络连接";
    // 倒计时结束的广播
    public static final String StopTime = "com.melnetor.e.StopTime";
    public static final String SelectedDynamicCityH5 = tg_or_airvue + "/dynamic/selectCity";
    public static final String SelectedDynamicDateByH5 = tg_or_airvue + "/dynamic/selectDate";
    // 忘记密码页面（随当前域名）
    public String ForgetPwdByH5 = tg_or_airvue + "/ForgetPassword/index/zh?isApp=true";
    // 我的页面所选域名在域名列表中的序号
    public static int domain_tag = 0;
    // 我的页面各网页（随当前域名）
    public String serWriterNote = tg_or_airvue + "/trip_approval/toRecordOneList/zh?appToIndex=1";
    public String TravelData = tg_or_airvue + "/footmask_detail/zh?isApp=true";
    public String serTravellnTransitByH5 = tg_or_airvue + "/trip_approval/track/zh?appToIndex=1";
    public String PersonalCenter = tg_or_airvue + "/me/PersonalDetails/zh?forbidEdit=1&isApp=true";
    public String PersonalInfo = tg_or_airvue + "/me/PersonalInfo/zh";
    public String MyCoupon = tg_or_airvue + "/myCoupon/zh?isApp=true";
    public String MyInvoice = tg_or_airvue + "/myinvoice/zh?isApp=true";
    // 第 28 到 39 个字符是客服电话
    public static final String APPROVALWIPEMSG = "您的账号暂未开通审批及报销权限，如需开通请致电客服电话：400-555-0100。";
}
