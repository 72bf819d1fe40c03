package com.example.tripggroup.mian.contract;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tripggroup.base.contract.BaseContract;
import com.example.tripggroup.common.view.ImageCycleView;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.mian.model.HMAdviceInfo;
import com.example.tripggroup.welcome.model.ADBean;

import java.util.List;

/**
 * Splits the home screen into three roles. MainInteractorInter issues the requests and reports
 * results through BusinessContract.MainListener. getHits takes no listener, so its outcome never
 * reaches the caller. MainPresenterInter is bound to a MainViewInter and drives it. It receives
 * view clicks by view id and list clicks by position. MainViewInter only renders what it is told,
 * such as banners, popups, coupon dialogs and the message and travel red dots. Several presenter
 * methods share a name with an interactor method but take fewer arguments: switchSkin,
 * changeOpenH5Cache, getTravelId, updateUserInfo and getCouponInfo. getMessageRed and
 * getTravelControlRed take user and company ids explicitly, while isApprovalAndWipe takes none.
 * getCoupon and couponInfoData use a raw List, so the element type is not checked at compile time,
 * and a wrong element type only fails where the items are read.
 */
public interface MainContract {

    /**
     * 逻辑处理
     */
    interface MainInteractorInter {
        /**
         * 启动接口调用
         *
         * @param context  上下文
         * @param listener 回调
         */
        void homeConfig(Context context, BusinessContract.MainListener listener);

        /**
         * 获取广告图
         *
         * @param context   上下文
         * @param userId    用户ID
         * @param companyId 公司ID
         * @param listener  回调
         */
        void initBannerData(Context context, String userId, String companyId, String type, BusinessContract.MainListener listener);

        /**
         * @param context   上下文
         * @param userId    用户ID
         * @param companyId 公司ID
         */
        void getHits(Context context, String userId, String companyId, String type);

        /**
         * 查询是否有新的消息
         *
         * @param context    上下文
         * @param loginModel 登录用户信息
         * @param listener   回调
         */
        void isClick(Context context, LoginModel loginModel, BusinessContract.MainListener listener);

        /**
         * 切换皮肤
         *
         * @param context  上下文
         * @param listener 回调
         */
        void switchSkin(Context context, BusinessContract.MainListener listener);

        /**
         * 查询是否有新的消息连接
         *
         * @param context  上下文
         * @param listener 回调
         */
        void messageRed(Context context, String userId, String companyId, BusinessContract.MainListener listener);

        /**
         * 查询审批是否有新的连接
         *
         * @param context  上下文
         * @param listener 回调
         */
        void TravelControlRed(Context context, String userId, String companyId, BusinessContract.MainListener listener);

        /**
         * 检查更新状态
         *
         * @param context  上下文
         * @param listener 回调
         */
        void checkUpdate(Context context, String language, BusinessContract.MainListener listener);

        /**
         * 请求优惠券
         *
         * @param context         上下文
         * @param companyId       公司ID
         * @param mUserId         用户ID
         * @param mCouponInfoList 优惠券集合
         * @param listener        回调
         */
        void getCoupon(Context context, String companyId, String mUserId, List mCouponInfoList, BusinessContract.MainListener
                listener);

        /**
         * 获取优惠券信息
         *
         * @param context    上下文
         * @param couponNo   优惠券编号
         * @param mUserId    用户id
         * @param mCompanyId 公司id
         * @param listener   回调
         */
        void getCouponInfo(Context context, String couponNo, String mUserId, String
                mCompanyId, BusinessContract.MainListener listener);

        /**
         * 获取提示公告带回调
         *
         * @param context    上下文
         * @param mUserId    用户id
         * @param mCompanyId 公司id
         * @param listener   回调
         */
        void getNoticeInfo(Context context, String mUserId, String mCompanyId, String type, String
                fristLogin, BusinessContract.MainListener listener);

        /**
         * 获取优惠券积分信息
         *
         * @param context    上下文
         * @param mUserId    用户id
         * @param mCompanyId 公司id
         * @param listener   回调
         */
        void getIntegralInfo(Context context, String mUserId, String mCompanyId, BusinessContract.MainListener listener);

        /**
         * 切换接口
         *
         * @param context  上下文
         * @param listener 回调
         */
        void changeOpenH5Cache(Context context, String mCompanyId, BusinessContract.MainListener listener);

        /**
         * 获取自动建行程id
         */
        void getTravelId(Context context, String userId, BusinessContract.MainListener listener);

        /**
         * 更新用户信息
         */
        void updateUserInfo(Context context, String userId, BusinessContract.MainListener listener);
    }

    /**
     * 展示
     */
    interface MainViewInter extends BaseContract.BaseViewInter {

        /**
         * 设置广告图
         *
         * @param imgUrl 广告图URl
         */
        void setImage(ADBean imgUrl);

        /**
         * Skin images are set from a single string, separate from setImage, which takes an ADBean.
         */
        void setImgSkin(String str);//切换皮肤 换图片

        /**
         * 设置和刷新轮播
         *
         * @param list     图片list
         * @param listener 回调
         */
        void setBannerViews(List<HMAdviceInfo> list, ImageCycleView.ImageCycleViewListener listener);

        /**
         * 弹出提示玻窗
         *
         * @param noticeInfo 玻窗提示信息
         */
        void showPopWindow(String noticeInfo);


        /**
         * 跳转星级
         */
        void jumpAnim();

        /**
         * 显示优惠券详情
         *
         * @param couponId     优惠证id
         * @param mCouponsList 优惠券详情list
         */
        void couponInfoData(String couponId, List mCouponsList);

        /**
         * 隐藏优惠券dialog
         */
        void hidecouponAlert();

        /**
         * 设置底部消息红点颜色
         */
        void updateMessageDrawable(boolean isVisible);

        /**
         * 设置底部消息红点颜色--成功
         */
        void updateMessageRedSuccessDrawable();

        /**
         * 设置底部消息红点颜色--失败
         */
        void updateMessageRedFailDrawable();

        /**
         * 设置差旅红点显示
         */
        void updateTravelControlRedSuccessDrawable();

        /**
         * 设置差旅红点不显示
         */
        void updateTravelControlRedFailDrawable();

        //自助建行程
        void homeConfig(int createTrip, int promptMsg);

    }

    /**
     * 业务逻辑
     */
    interface MainPresenterInter extends BaseContract.BasePresenterInter<MainViewInter> {

        /**
         * 获取并处理广告图
         */
        void initBannerData();

        /**
         * 点击事件的执行
         *
         * @param viewId 控件id
         */
        void onClick(int viewId);

        /**
         * 下载图片
         *
         * @param imgView 图片控件
         * @param imgPath 图片地址
         */
        void downLoadImage(ImageView imgView, ADBean imgPath);

        /**
         * 列表项点击
         */
        void onItemClick(AdapterView<?> adapterView, View view, int position, long l);

        /**
         * glide加载图片
         *
         * @param placeholder 默认
         * @param url         图片地址
         * @param imageView   展示ImageView
         */
        void glideImageWithUrl(int placeholder, String url, ImageView imageView);

        /**
         * 查询有没有新消息
         */
        void getMessageRed(String userId, String companyId);

        /**
         * 查询是否是审批人或者委派人
         */
        void isApprovalAndWipe();

        /**
         * 查询审批有没有连接
         */
        void getTravelControlRed(String userId, String companyId);

        /**
         * 处理逻辑
         */
        void handleLogic(View drawView, TextView tvText, TextView textView, ImageView ivView);

        /**
         * 取消
         */
        void Cancle();

        /**
         * 检查更新状态
         */
        void getConfigByCompany();

        /**
         * 请求优惠券 并获取优惠券集合
         */
        void getCouponInfo(String couponNo, String mUserId, String mCompanyId);

        /**
         * 申请动态权限回调
         */
        void permissionCallBack(int requestCode, String[] permissions, int[] grantResults);

        /**
         * 切换皮肤
         */
        void switchSkin();

        /**
         * 第三方进入时切换皮肤
         */
        void switchSkinToThird();

        /**
         * 第三方进入时请求广告
         */
        void initBannerDataToThird(String type);

        /**
         * 设置商城的颜色
         */
        void setShopNew(boolean isNew);

        //切换缓存
        void changeOpenH5Cache(String mCompanyId);

        //是否需要建立自动行程
        void getTravelId(String userId);

        //更新用户信息接口
        void updateUserInfo(String userId);

    }
}
