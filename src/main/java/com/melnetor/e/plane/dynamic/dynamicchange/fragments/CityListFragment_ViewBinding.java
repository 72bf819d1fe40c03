/*
 * Connects CityListFragment to its inflated layout. The constructor finds each required view by
 * id, stores the typed ones into the fragment's fields, and routes clicks on five views to
 * onViewClicked through debouncing listeners. It keeps its own reference to every clickable view
 * so that unbind can detach each listener and clear the fragment's fields. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.melnetor.e.plane.dynamic.dynamicchange.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetor.e.R;
import com.melnetor.e.tools.activitybase.CustomRelativeCity;

public class CityListFragment_ViewBinding<T extends CityListFragment> implements Unbinder {
    protected T target;
    /**
     * Held here because fromCityLay, toCityLay and switch_lay have no field in the fragment, yet
     * their listeners still have to be removed in unbind.
     */
    private View dateView;
    private View queryView;
    private View fromCityLayView;
    private View toCityLayView;
    private View switchLayView;

    @UiThread
    public CityListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from source or the view has another type.
        // The description string names the field or method in that error.
        target.customCity = Utils.findRequiredViewAsType(source, R.id.custom_city, "field 'customCity'", CustomRelativeCity.class);
        target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
        target.week = Utils.findRequiredViewAsType(source, R.id.week, "field 'week'", TextView.class);
        // date and query are both a field and a click target, so each view is found once, cast for
        // the field and then given the listener.
        View view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onViewClicked'");
        target.date = Utils.castView(view, R.id.date, "field 'date'", RelativeLayout.class);
        dateView = view;
        // The debouncing listener ignores a click that arrives while a previous click is still
        // being handled, so a double tap does not start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.query, "field 'query' and method 'onViewClicked'");
        target.query = Utils.castView(view, R.id.query, "field 'query'", Button.class);
        queryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These three only trigger the method, so there is no cast and no field assignment.
        view = Utils.findRequiredView(source, R.id.fromCityLay, "method 'onViewClicked'");
        fromCityLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toCityLay, "method 'onViewClicked'");
        toCityLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_lay, "method 'onViewClicked'");
        switchLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.customCity = null;
        target.month = null;
        target.week = null;
        target.date = null;
        target.query = null;

        // Each listener is removed before its reference is dropped, so the views stop calling into
        // the fragment.
        dateView.setOnClickListener(null);
        dateView = null;
        queryView.setOnClickListener(null);
        queryView = null;
        fromCityLayView.setOnClickListener(null);
        fromCityLayView = null;
        toCityLayView.setOnClickListener(null);
        toCityLayView = null;
        switchLayView.setOnClickListener(null);
        switchLayView = null;

        this.target = null;
    }
}
