/*
 * Holds the attached view in one field that attachView sets and detachView clears. Subclasses read
 * it through getMvpView and must null-check it, because calls can arrive before attach or after
 * detach.
 */
package com.example.tripggroup.base.presenter;

import com.example.tripggroup.base.contract.BaseContract;

/**
 * Presenter 基类，持有绑定的 View
 */
public class BasePresenter<V extends BaseContract.BaseViewInter> implements BaseContract.BasePresenterInter<V> {

    private V mvpView;

    @Override
    public void attachView(V view) {
        mvpView = view;
    }

    @Override
    public void detachView() {
        mvpView = null;
    }

    /**
     * 未绑定或已解绑时为 null
     */
    public V getMvpView() {
        return mvpView;
    }
}
