/*
 * Formats the current moment as a day string in the device's default time zone, building a new
 * formatter on each call.
 */
package com.melnetor.e.tools.sort;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /** 当天日期 yyyy-MM-dd */
    public static String getCurrentDate2() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
