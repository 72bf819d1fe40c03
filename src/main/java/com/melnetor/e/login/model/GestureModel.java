/*
 * Holds the gesture-login setting that Gson parses from JSON. Gson fills the private fields
 * directly, since the class has no setters.
 */
package com.melnetor.e.login.model;

/**
 * 手势密码设置（保存在 "gesture" 偏好的 user_gesture 中，JSON）
 */
public class GestureModel {

    // 是否开启手势登录
    private boolean isopen;
    // 手势经过的点（0-8，按行排列）依次连成的串，如 "01258"
    private String gesture;

    public boolean getIsopen() {
        return isopen;
    }

    public String getGesture() {
        return gesture;
    }
}
