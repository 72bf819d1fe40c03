/*
 * A global app type flag that is read statically; 1 is the default.
 */
package com.example.tripggroup.vue;

/**
 * 应用类型：1 普通版，其余为定制版
 */
public class ConfigTag {
    public static int mAppType = 1;
}
