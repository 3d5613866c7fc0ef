/*
 * Butter Knife binding for OrderFragment. The constructor looks up each bound view in the inflated
 * layout and assigns it to the fragment's field, and unbind sets those fields back to null once
 * the view is gone.
 */
package com.belrero.manager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.belrero.manager.R;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  @UiThread
  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when the id is missing from the layout, using the
    // field name in its error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.group_list_order, "field 'mGroupListView'", FloatingGroupExpandableListView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'tvMessage'", TextView.class);
    target.pBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'pBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    // Clearing target means a second unbind call throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mGroupListView = null;
    target.tvMessage = null;
    target.pBar = null;
  }
}
