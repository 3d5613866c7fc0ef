/*
 * Looks up the history screen's progress bar, message text, expandable list and swipe-refresh
 * layout in the fragment's inflated view and stores them in the fragment. There are no click
 * bindings, so unbind only nulls the four fields. It throws on a second call.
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

/**
 * Binds HistoryFragment's four views from the inflated layout.
 */
public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class, so a layout
    // change shows up at binding time.
    target.pBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'pBar'", ProgressBar.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'tvMessage'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", FloatingGroupExpandableListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pBar = null;
    target.tvMessage = null;
    target.list = null;
    target.refreshLayout = null;
  }
}
