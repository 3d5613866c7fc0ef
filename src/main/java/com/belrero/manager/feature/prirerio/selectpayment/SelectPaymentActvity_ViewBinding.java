/*
 * Finds SelectPaymentActvity's views by id and assigns them to its fields, then wires the credit,
 * debit and cash rows to chooseCredit, chooseDebit and chooseTunai. Construction must run on the
 * UI thread after the layout is set, because every view is required and a missing id throws.
 * unbind clears the fields and the listeners so nothing keeps the activity reachable, and it can
 * run only once.
 */
package com.belrero.manager.feature.prirerio.selectpayment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrero.manager.R;

public class SelectPaymentActvity_ViewBinding implements Unbinder {
  private SelectPaymentActvity target;

  private View view_lin_cc;

  private View view_lin_dc;

  private View view_lin_cash;

  @UiThread
  public SelectPaymentActvity_ViewBinding(SelectPaymentActvity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPaymentActvity_ViewBinding(final SelectPaymentActvity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.textDescValue = Utils.findRequiredViewAsType(source, R.id.text_desc_value, "field 'textDescValue'", TextView.class);
    target.textTotal = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'textTotal'", TextView.class);
    // The description string only labels the error thrown if the id is missing. The same view is
    // cast for the field and kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.lin_cc, "field 'linCc' and method 'chooseCredit'");
    target.linCc = Utils.castView(view, R.id.lin_cc, "field 'linCc'", LinearLayout.class);
    view_lin_cc = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap doesn't start two payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCredit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_dc, "field 'linDc' and method 'chooseDebit'");
    target.linDc = Utils.castView(view, R.id.lin_dc, "field 'linDc'", LinearLayout.class);
    view_lin_dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDebit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_cash, "field 'linCash' and method 'chooseTunai'");
    target.linCash = Utils.castView(view, R.id.lin_cash, "field 'linCash'", LinearLayout.class);
    view_lin_cash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTunai();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPaymentActvity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.textDesc = null;
    target.textDescValue = null;
    target.textTotal = null;
    target.linCc = null;
    target.linDc = null;
    target.linCash = null;

    // The anonymous listeners hold a reference to target, so they are removed to release the
    // activity.
    view_lin_cc.setOnClickListener(null);
    view_lin_cc = null;
    view_lin_dc.setOnClickListener(null);
    view_lin_dc = null;
    view_lin_cash.setOnClickListener(null);
    view_lin_cash = null;
  }
}
