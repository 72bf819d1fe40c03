/*
 * Checks mobile numbers against one precompiled pattern after trimming, so surrounding spaces are
 * ignored and null gives false.
 */
package com.melnetor.e.tools.newhttp;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {
    /**
     * For example, a 12-digit string or one whose second digit is 2 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 11 位、1 开头、第二位 3-9 的手机号 */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
