/*
 * Fills TransactionDetailActivity's ten receipt text views from the layout and calls sendReceipt()
 * when the send-receipt button is tapped. The one-argument constructor searches the activity's
 * whole window; the two-argument one takes any root that holds these ids. Fields are set in a
 * fixed order, and the first missing id throws, leaving later fields unset. unbind reverses the
 * work: it nulls the ten fields, detaches the button's listener and marks the binding cleared.
 */
package com.belrero.manager.feature.prirerio.transactiondetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrero.manager.R;

/**
 * Binds TransactionDetailActivity's fields (layout activity_transaction_detail) and its send
 * receipt click.
 */
public class TransactionDetailActivity_ViewBinding implements Unbinder {
  private TransactionDetailActivity target;

  private View view_btn_send_receipt;

  @UiThread
  public TransactionDetailActivity_ViewBinding(TransactionDetailActivity target) {
    // Needs the content view already set; otherwise the lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionDetailActivity_ViewBinding(final TransactionDetailActivity target, View source) {
    this.target = target;

    View view;
    target.textCardNumber = Utils.findRequiredViewAsType(source, R.id.text_card_number, "field 'textCardNumber'", TextView.class);
    target.textCardType = Utils.findRequiredViewAsType(source, R.id.text_card_type, "field 'textCardType'", TextView.class);
    target.textIdMerchant = Utils.findRequiredViewAsType(source, R.id.text_id_merchant, "field 'textIdMerchant'", TextView.class);
    target.textCode = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'textCode'", TextView.class);
    target.textTrace = Utils.findRequiredViewAsType(source, R.id.text_trace, "field 'textTrace'", TextView.class);
    target.textNoBatch = Utils.findRequiredViewAsType(source, R.id.text_no_batch, "field 'textNoBatch'", TextView.class);
    target.textTid = Utils.findRequiredViewAsType(source, R.id.text_tid, "field 'textTid'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textTotal = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'textTotal'", TextView.class);
    // The target gets no field for this button; only the click is bound.
    view = Utils.findRequiredView(source, R.id.btn_send_receipt, "method 'sendReceipt'");
    view_btn_send_receipt = view;
    // Repeated quick taps are debounced, so a burst of taps calls sendReceipt once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendReceipt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionDetailActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textCardNumber = null;
    target.textCardType = null;
    target.textIdMerchant = null;
    target.textCode = null;
    target.textTrace = null;
    target.textNoBatch = null;
    target.textTid = null;
    target.textTime = null;
    target.textDate = null;
    target.textTotal = null;

    view_btn_send_receipt.setOnClickListener(null);
    view_btn_send_receipt = null;
  }
}
