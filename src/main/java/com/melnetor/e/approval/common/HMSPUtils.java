/*
 * Typed get and put over the private "keys" preferences file, the same file Tools reads. put picks
 * the editor method from the runtime type of the value and commits synchronously. get picks the
 * getter from the type of the default value, so reading a key with a default of a different type
 * than was stored throws ClassCastException.
 */
package com.melnetor.e.approval.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * "keys" 偏好的读写，类型由值（读时由默认值）决定
 */
public class HMSPUtils {
    private static final String FILE_NAME = "keys";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, including Double, is stored as its toString text, and null is stored
            // as the empty string.
            editor.putString(key, object == null ? "" : object.toString());
        }
        // commit writes to disk before it returns.
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A String default, or a default of any other type, reads the key as a string; with a null
        // default, a missing key returns null.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
