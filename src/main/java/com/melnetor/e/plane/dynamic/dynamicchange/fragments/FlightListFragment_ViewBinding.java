/*
 * Binds FlightListFragment's views. The constructor fills the input field, the two date labels,
 * the date row and the query button, and gives the last two debouncing click listeners that call
 * onViewClicked. unbind clears those fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.melnetor.e.plane.dynamic.dynamicchange.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetor.e.R;

public class FlightListFragment_ViewBinding<T extends FlightListFragment> implements Unbinder {
    protected T target;
    /**
     * Held so that unbind can still remove the listeners after the fragment's own fields have been
     * nulled.
     */
    private View dateView;
    private View queryView;

    @UiThread
    public FlightListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view has the wrong type, so the layout
        // must contain all five views.
        target.flightNumber = Utils.findRequiredViewAsType(source, R.id.flight_number, "field 'flightNumber'", EditText.class);
        target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
        target.week = Utils.findRequiredViewAsType(source, R.id.week, "field 'week'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onViewClicked'");
        target.date = Utils.castView(view, R.id.date, "field 'date'", RelativeLayout.class);
        dateView = view;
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
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.flightNumber = null;
        target.month = null;
        target.week = null;
        target.date = null;
        target.query = null;

        dateView.setOnClickListener(null);
        dateView = null;
        queryView.setOnClickListener(null);
        queryView = null;

        // Clearing target last marks this binding as spent.
        this.target = null;
    }
}
