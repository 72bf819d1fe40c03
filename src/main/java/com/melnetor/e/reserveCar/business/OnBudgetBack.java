/*
 * Receives a budget result as a CommonModel, or a failure message.
 */
package com.melnetor.e.reserveCar.business;

import com.melnetor.e.common.models.CommonModel;

/**
 * Describe 预算回调
 */
public interface OnBudgetBack {
    void onSuccess(CommonModel budgetModel);
    void onFailed(String msg);
}
