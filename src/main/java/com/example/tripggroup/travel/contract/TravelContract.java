/*
 * Declares the view and presenter pairs for two travel screens. The service protocol presenter
 * fetches text, and the control presenter routes clicks by view id. Both views add only a jump
 * animation hook, which the control presenter calls after starting another activity.
 */
package com.example.tripggroup.travel.contract;

import android.content.Context;

import com.example.tripggroup.base.contract.BaseContract;

/**
 * 差旅管控与服务协议页面的约定
 */
public interface TravelContract {

    interface ServiceProtocolViewInter extends BaseContract.BaseViewInter {
        /**
         * 跳转动画
         */
        void jumpAnim();
    }

    /**
     * The result does not come back through this view; listeners subscribe to the EventBus events
     * instead.
     */
    interface ServiceProtocolPresenterInter extends BaseContract.BasePresenterInter<ServiceProtocolViewInter> {
        /**
         * 获取服务协议或免责声明，结果经 InitSwitchEvent 发出
         *
         * @param toFlag "免责声明" 取免责声明，其他取用户协议
         */
        void serviceProtocol(Context context, String toFlag);
    }

    interface ControlViewInter extends BaseContract.BaseViewInter {
        /**
         * 跳转动画
         */
        void jumpAnim();
    }

    /**
     * The id is a resource id of the clicked view; ids with no route are ignored.
     */
    interface ControlPresenterInter extends BaseContract.BasePresenterInter<ControlViewInter> {
        /**
         * 点击事件的执行
         *
         * @param viewId 控件id
         */
        void OnClick(int viewId);
    }
}
