/*
 * Endpoint addresses plus two mutable static flags. The addresses are static final String
 * literals, so the compiler copies them into the classes that use them; changing one means
 * recompiling those callers. The flags are ordinary statics that can change at run time.
 */
package com.melnetor.e.common.constant;

/**
 * 接口地址
 */
public class NewURL_RequestCode {
    // 公共接口，按 _tag_ 区分业务
    public static final String PLANE_SERVER_COMMON = "http://api.travel-app.example/common";
    public static final String TIMESTAMP = "http://api.travel-app.example/timestamp";
    public static final String TIMESTAMP2 = "http://api.travel-app.example/timestamp2";
    public static final String LOGIN_USER_MESSAGE = "http://crm.travel-group.example";
    public static final String SHOPPINGURL = "http://shop.travel-app.example/index?";
    /**
     * HMPublicMethod.updateManageStatus sends its GET request here.
     */
    public static final String HTTP_NOTICE_LIST_URL = "http://h5.travel-app.example/notice/list";
    // 模块开关：登录后由权限决定
    public static boolean isMoudleSwitch = false;
    // 我的订单入口
    public static String myOrderIntoFlag = "1";
}
