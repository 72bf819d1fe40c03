/*
 * Detects Flyme by searching Build.DISPLAY for flyme, ignoring case.
 */
package com.melnetor.e.phonetype;

import android.os.Build;

/**
 * 判断是否为魅族 Flyme 系统
 */
public class FlymeUtils {

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
