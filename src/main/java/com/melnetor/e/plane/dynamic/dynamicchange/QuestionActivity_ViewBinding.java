/*
 * Connects a QuestionActivity's back layout and list view to its fields, and sends clicks on the
 * back layout to its no-argument onViewClicked. If either view is missing from the source view,
 * the constructor throws. unbind clears the fields and the listener, and throws when called a
 * second time.
 */
package com.melnetor.e.plane.dynamic.dynamicchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetor.e.R;

public class QuestionActivity_ViewBinding<T extends QuestionActivity> implements Unbinder {
  protected T target;

  private View rlbackClickable;

  @UiThread
  public QuestionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    rlbackClickable = Utils.findRequiredView(source, R.id.rlback, "field 'rlback' and method 'onViewClicked'");
    target.rlback = Utils.castView(rlbackClickable, R.id.rlback, "field 'rlback'", RelativeLayout.class);
    // The debouncing listener ignores a click that comes too soon after another one, so a quick
    // double tap finishes the activity only once.
    rlbackClickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    target.myListview = Utils.findRequiredViewAsType(source, R.id.my_listview, "field 'myListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlback = null;
    target.myListview = null;

    // The listener is removed before the view reference is dropped, so the view no longer holds
    // the target through the anonymous listener.
    rlbackClickable.setOnClickListener(null);
    rlbackClickable = null;

    this.target = null;
  }
}
