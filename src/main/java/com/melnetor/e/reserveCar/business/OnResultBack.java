package com.melnetor.e.reserveCar.business;

/**
 * Describe 结果回调
 */
public interface OnResultBack {
    /**
     * From ProductCost, result is the raw is_costcenter value, which may be empty.
     */
    void onSuccess(String result);
    void onFailed(String msg);
}
