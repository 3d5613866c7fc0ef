/*
 * Butter Knife binding for SettingFragment that wires the logout row's click to
 * showLogoutConfirmation and removes that listener on unbind.
 */
package com.belrero.manager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrero.manager.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Kept so that unbind can detach the click listener from this row.
   */
  private View relLogoutView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.relLogout, "method 'showLogoutConfirmation'");
    relLogoutView = view;
    // A debouncing listener drops taps that arrive right after another one, so a quick double tap
    // opens only one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLogoutConfirmation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    relLogoutView.setOnClickListener(null);
    relLogoutView = null;
  }
}
