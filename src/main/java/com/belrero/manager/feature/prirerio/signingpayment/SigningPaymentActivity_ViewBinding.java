/*
 * Connects SigningPaymentActivity's annotated fields and its confirm handler to real views. The
 * constructor looks up each view by id under a source view and assigns it to the activity.
 * unbind() clears those fields and the click listener so the activity is no longer referenced.
 * Binding happens once in the constructor, and unbind may run only once after it.
 */
package com.belrero.manager.feature.prirerio.signingpayment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirerio.android.sdk.signaturepad.views.SignaturePad;
import com.belrero.manager.R;

public class SigningPaymentActivity_ViewBinding implements Unbinder {
  private SigningPaymentActivity target;

  private View view_btn_confirm;

  @UiThread
  public SigningPaymentActivity_ViewBinding(SigningPaymentActivity target) {
    // When no source view is given, the lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SigningPaymentActivity_ViewBinding(final SigningPaymentActivity target, View source) {
    this.target = target;

    View view;
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signaturePad, "field 'signaturePad'", SignaturePad.class);
    target.textTotal = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'textTotal'", TextView.class);
    target.textDescValue = Utils.findRequiredViewAsType(source, R.id.text_desc_value, "field 'textDescValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    view_btn_confirm = view;
    // The debouncing listener lets rapid repeated taps trigger confirm() only once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SigningPaymentActivity target = this.target;
  	// A second unbind finds target already null and throws.
  	if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signaturePad = null;
    target.textTotal = null;
    target.textDescValue = null;

    view_btn_confirm.setOnClickListener(null);
    view_btn_confirm = null;
  }
}
