/*
 * Connects a FlightDynamicNewActivity's tab layout, back layout and frame to its fields, and sends
 * clicks on the back layout to its onViewClicked(View). The constructor fails if any of the three
 * views is missing from the source view. unbind undoes all of this and works only once per
 * binding, because it clears the very target it checks.
 */
package com.melnetor.e.plane.dynamic.dynamicchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetor.e.R;

public class FlightDynamicNewActivity_ViewBinding<T extends FlightDynamicNewActivity> implements Unbinder {
  protected T target;

  /**
   * The view is kept here so that unbind can detach the click listener from this view after
   * target.rlback has been set to null.
   */
  private View rlbackClickable;

  @UiThread
  public FlightDynamicNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    rlbackClickable = Utils.findRequiredView(source, R.id.rlback, "field 'rlback' and method 'onViewClicked'");
    target.rlback = Utils.castView(rlbackClickable, R.id.rlback, "field 'rlback'", RelativeLayout.class);
    rlbackClickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.fragme = Utils.findRequiredViewAsType(source, R.id.fragme, "field 'fragme'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws here, because the first call sets target to null as its last
    // step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tablayout = null;
    target.rlback = null;
    target.fragme = null;

    rlbackClickable.setOnClickListener(null);
    rlbackClickable = null;

    this.target = null;
  }
}
