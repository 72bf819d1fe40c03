package com.melnetor.e.reserveCar.business;

import com.melnetor.e.hotels.modle.Policy;

/**
 * Describe 政策回调
 */
public interface OnPolicyBack {
    /**
     * suc is the raw response text; budgetModel holds the parsed policy.
     */
    void onSuccess(String suc, Policy budgetModel);
    void onFailure(String msg);
}
