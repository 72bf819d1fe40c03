/*
 * Keeps one presenter alive across activity recreation by holding it in a Loader. The first start
 * builds it through the factory, later starts hand back the held instance, and a reset drops it so
 * the next load builds a fresh one.
 */
package com.example.tripggroup.base.loader;

import android.content.Context;
import android.content.Loader;

/**
 * 用 Loader 保存 Presenter，页面重建时交回同一个 Presenter
 */
public class BasePresenterLoader<P> extends Loader<P> {

    private final PresenterFactory<P> factory;
    private P presenter;

    public BasePresenterLoader(Context context, PresenterFactory<P> factory) {
        super(context);
        this.factory = factory;
    }

    @Override
    protected void onStartLoading() {
        // A held presenter is delivered as it is, so the factory is not called again.
        if (presenter != null) {
            deliverResult(presenter);
            return;
        }
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        presenter = factory.create();
        deliverResult(presenter);
    }

    @Override
    protected void onReset() {
        presenter = null;
    }
}
