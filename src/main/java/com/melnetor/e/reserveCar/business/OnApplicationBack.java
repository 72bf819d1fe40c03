/*
 * Receives the application-type result as a CommonModel, or a failure message.
 */
package com.melnetor.e.reserveCar.business;

import com.melnetor.e.common.models.CommonModel;

/**
 * Describe 申请单回调
 */
public interface OnApplicationBack {
    void onSuccess(CommonModel applicationModel);
    void onFailed(String msg);
}
