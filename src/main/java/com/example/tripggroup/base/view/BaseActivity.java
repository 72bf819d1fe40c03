/*
 * Base for MVP activities that act as their own view. onCreate runs the four subclass hooks in
 * order and then asks the LoaderManager for the presenter loader. When the loader delivers, the
 * presenter is stored and attached to this activity, and onDestroy detaches it. Because the loader
 * survives recreation, a recreated activity gets the same presenter back and reattaches it. The
 * loading dialog of BaseViewInter is one ProgressDialog, created lazily and reused.
 */
package com.example.tripggroup.base.view;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.example.tripggroup.base.contract.BaseContract;

/**
 * MVP 页面基类：createView → init → initEvent → initData，Presenter 由 Loader 创建并在 onStart 时绑定
 */
public abstract class BaseActivity<V extends BaseContract.BaseViewInter, P extends BaseContract.BasePresenterInter<V>>
        extends Activity implements LoaderManager.LoaderCallbacks<P>, BaseContract.BaseViewInter {

    /**
     * initLoader returns the existing loader with this id after recreation, which is how the same
     * presenter comes back.
     */
    private static final int PRESENTER_LOADER_ID = 1001;

    protected P presenter;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView(savedInstanceState);
        init();
        initEvent();
        initData();
        // Called after the subclass hooks, so presenter is still null while createView, init,
        // initEvent and initData run; it is set only in onLoadFinished.
        getLoaderManager().initLoader(PRESENTER_LOADER_ID, null, this);
    }

    protected abstract void createView(@Nullable Bundle savedInstanceState);

    protected abstract void init();

    protected abstract void initEvent();

    protected abstract void initData();

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader<P> loader, P data) {
        presenter = data;
        // Attaches on every delivery, including when a recreated activity receives the held
        // presenter, so the presenter always points at the current instance.
        presenter.attachView((V) this);
    }

    @Override
    public void onLoaderReset(Loader<P> loader) {
        presenter = null;
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        // The loader may not have delivered yet, in which case there is nothing to detach.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 标题栏左侧按钮
     */
    public void onLeft(View v) {
    }

    @Override
    public void showProgressDialog() {
        // Does nothing once the activity is finishing, so no dialog is shown for a page that is
        // going away.
        if (isFinishing()) {
            return;
        }
        // Created once and reused, so repeated calls never stack dialogs; the isShowing check
        // below also makes a second show a no-op.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
