/*
 * Binds the email and phone inputs of the send-receipt dialog and calls send() when the send
 * button is tapped. The caller supplies the dialog's inflated view. unbind clears both inputs and
 * the button's listener, and a second unbind throws.
 */
package com.belrero.manager.feature.prirerio.transactiondetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrero.manager.R;

/**
 * Binds SendReceiptDialogFragment's inputs (layout dialog_send_receipt) and its send click.
 */
public class SendReceiptDialogFragment_ViewBinding implements Unbinder {
  private SendReceiptDialogFragment target;

  private View view_btn_send;

  @UiThread
  public SendReceiptDialogFragment_ViewBinding(final SendReceiptDialogFragment target, View source) {
    this.target = target;

    View view;
    target.inpEmail = Utils.findRequiredViewAsType(source, R.id.inp_email, "field 'inpEmail'", EditText.class);
    target.inpPhone = Utils.findRequiredViewAsType(source, R.id.inp_nohp, "field 'inpPhone'", EditText.class);
    // The target has no field for the send button; the button is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'send'");
    view_btn_send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendReceiptDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inpEmail = null;
    target.inpPhone = null;

    // Removing the listener drops the view's reference to the captured target.
    view_btn_send.setOnClickListener(null);
    view_btn_send = null;
  }
}
