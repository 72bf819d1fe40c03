/*
 * The callback pair that HttpTools calls with either the parsed body or a failure message.
 */
package com.example.tripggroup.common.http;

import org.json.JSONObject;

/**
 * JSON 结果回调（主线程）
 */
public interface JsonResponseListener {
    void onSuccess(JSONObject jsonObject);

    void onFailure(String msg);
}
