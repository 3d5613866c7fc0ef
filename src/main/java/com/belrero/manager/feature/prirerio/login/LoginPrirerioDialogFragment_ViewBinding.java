/*
 * Binds the dialog's username and PIN inputs and its login button, and sends button taps to
 * login(). Unlike the activity binding, there is no one-argument constructor. The caller passes
 * the dialog's inflated view as source and must call unbind once, when that view goes away.
 */
package com.belrero.manager.feature.prirerio.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrero.manager.R;

/**
 * Binds LoginPrirerioDialogFragment's views (layout dialog_login_prirerio) and its login click.
 */
public class LoginPrirerioDialogFragment_ViewBinding implements Unbinder {
  private LoginPrirerioDialogFragment target;

  private View view_btn_login;

  @UiThread
  public LoginPrirerioDialogFragment_ViewBinding(final LoginPrirerioDialogFragment target, View source) {
    this.target = target;

    View view;
    target.inpUsername = Utils.findRequiredViewAsType(source, R.id.inp_username, "field 'inpUsername'", EditText.class);
    target.inpPin = Utils.findRequiredViewAsType(source, R.id.inp_pin, "field 'inpPin'", EditText.class);
    // One view serves both the btnLogin field and the click, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view_btn_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPrirerioDialogFragment target = this.target;
    // A second unbind throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inpUsername = null;
    target.inpPin = null;
    target.btnLogin = null;

    view_btn_login.setOnClickListener(null);
    view_btn_login = null;
  }
}
