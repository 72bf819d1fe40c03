package com.example.tripggroup.mian.contract;

import org.json.JSONObject;

/**
 * Callback sets that hand network results back to callers. Success methods receive the parsed JSON
 * response and failure methods receive the error message string, so an implementer has to handle
 * both paths for each request.
 */
public interface BusinessContract {
    /**
     * Reports the result of the launch request. onLoginFail is the failure path for this same
     * request, despite its name.
     */
    interface LaunchListener {
        /**
         * 启动成功
         *
         * @param jsonObject 返回的json对象
         */
        void onLaunchSuccess(JSONObject jsonObject);

        /**
         * 启动失败
         *
         * @param errorMsg 接口失败返回的信息
         */
        void onLoginFail(String errorMsg);
    }

    interface SplashListener {
        /**
         * 请求成功
         *
         * @param jsonObject 返回的json对象
         */
        void onSplashSuccess(JSONObject jsonObject);

        /**
         * 请求失败
         *
         * @param errorMsg 接口失败返回的信息
         */
        void onSplashFail(String errorMsg);
    }

    /**
     * Receives the results of every MainInteractorInter call that takes a listener, so one
     * implementer handles banners, skin, messages, coupons, notices and user info.
     * onBannerCallBack, onIsClickCallBack, onCheckCallBack and onCheckVersionUpdate have no paired
     * failure method.
     */
    interface MainListener {


        /**
         * 请求广告图
         *
         * @param jsonObject 返回的json对象
         */
        void onBannerCallBack(JSONObject jsonObject);

        /**
         * 查询消息是否有新的
         */
        void onIsClickCallBack(JSONObject jsonObject);

        //切换皮肤结果回调
        void onSwitchSkinCallBack(JSONObject jsonObject);

        //切换皮肤失败回调
        void onSwitchSkinFailCallBack(String errorMsg);

        /**
         * 消息新连接获取成功回调
         *
         * @param jsonObject 返回的json对象
         */
        void onMessageRedSuccessCallBack(JSONObject jsonObject);

        /**
         * 消息新连接获取失败回调
         *
         * @param errorMsg 接口失败返回的信息
         */
        void onMessageRedFailCallBack(String errorMsg);

        /**
         * 查询后台是否有新的审批或者委派人把自己清除
         *
         * @param errorMsg 接口失败返回的信息
         */
        void onCheckCallBack(String errorMsg);

        /**
         * 审批是否有新的连接获取成功回调
         *
         * @param jsonObject 返回的json对象
         */
        void onTravelControlSuccessCallBack(JSONObject jsonObject);

        /**
         * 审批是否有新的连接获取失败回调
         *
         * @param errorMsg 接口失败返回的信息
         */
        void onTravelControlFailCallBack(String errorMsg);

        // 检查更新状态结果回调
        void onCheckVersionUpdate(JSONObject jsonObject);

        // 请求优惠券回调
        void onCouponSuccess(JSONObject jsonObject);

        // 请求优惠券失败回调
        void onCouponFail(String errorMsg);

        // 获取优惠券信息回调
        void onCouponInfoSuccess(JSONObject jsonObject);

        // 获取优惠券信息失败回调
        void onCouponInfoFail(String errorMsg);

        // 获取优惠券积分信息回调
        void onIntegralSuccess(JSONObject jsonObject);

        // 获取优惠券积分信息失败回调
        void onIntegralFail(String errorMsg);

        // 切换缓存成功
        void changeOpenH5CacheSuccess(JSONObject jsonObject);

        // 切换缓存失败
        void changeOpenH5CacheFail(String errorMsg);

        // 公告成功回调
        void onNoticeSuccess(JSONObject jsonObject);

        //公告失败回调
        void onNoticeFail(String errorMsg);

        //自助建行程回调
        void onTravelIdSuccess(JSONObject jsonObject);

        /**
         * Failure path for onTravelIdSuccess.
         */
        void onTravelIdFail(String errorMsg);

        //更新用户信息成功回调
        void updateUserInfoSuccess(JSONObject jsonObject);

        //更新用户信息失败回调
        void updateUserInfoFail(String errorMsg);

        //提示框弹出回调
        void onHomeSignSuccess(int alertIntValue, int promptIntValue);

        /**
         * Failure path for onHomeSignSuccess. Unlike the other success methods, that one receives
         * two int values rather than JSON.
         */
        void onHomeSignFail(String errorMsg);
    }

}
