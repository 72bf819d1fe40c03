package com.melnetor.e.reserveCar.business;

import com.melnetor.e.hotels.modle.Policy;

/**
 * Describe 政策回调
 */
public interface OnPolicyBack {
    /**
     * response is the raw response text; policy holds the parsed policy.
     */
    void onSuccess(String response, Policy policy);
    void onFailure(String msg);
}
