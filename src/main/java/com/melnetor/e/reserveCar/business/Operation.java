package com.melnetor.e.reserveCar.business;

import android.content.Context;

import com.melnetor.e.reserveCar.model.BudgetModel;
import com.melnetor.e.reserveCar.model.PolicyModel;
import com.melnetor.e.trainsection.model.ChangesModel;
import com.melnetor.e.valetbooking.ValetModel;

/**
 * Describe 处理层接口抽取，规范所需要的方法操作
 */
public interface Operation<T> {

    /*申请单类型*/
    void ApplicationType(Context context,ValetModel model,OnApplicationBack onApplicationBack);
    /*是否成本中心*/
    void ProductCost(Context context,ValetModel model,OnResultBack onResultBack);
    /*预算的方法*/
    void BudgetMethod(Context context, BudgetModel model,
                      ChangesModel changesModel,
                      ValetModel valetModel,
                      boolean flagOption,
                      OnBudgetBack onBudgetBack);
    /*政策的方法*/
    void PolicyMethod(Context context, PolicyModel policyModel,
                      boolean flagOption,
                      boolean isSpecial,
                      boolean isPrivity,
                      OnPolicyBack onPolicyBack);
}
