/*
 * Defines the minimal MVP pair: a view that can show and hide a loading dialog, and a presenter
 * typed to that view that is attached and later detached.
 */
package com.example.tripggroup.base.contract;

/**
 * MVP 基础约定：View 与 Presenter
 */
public interface BaseContract {

    interface BaseViewInter {
        /**
         * 显示加载框
         */
        void showProgressDialog();

        /**
         * 隐藏加载框
         */
        void dismissProgressDialog();
    }

    interface BasePresenterInter<V extends BaseViewInter> {
        /**
         * 绑定 View
         */
        void attachView(V view);

        /**
         * 解绑 View
         */
        void detachView();
    }
}
