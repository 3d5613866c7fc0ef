/*
 * Connects LoginActivity to its layout. The constructor finds the two input fields and two
 * buttons, stores the fields on the target and sends button clicks to login and
 * navigateToForgotPasswordAct. unbind undoes all of this by clearing the fields and removing the
 * listeners, and it can run only once per binding.
 */
package com.belrero.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrero.manager.R;

/**
 * Binds the login form and its two clicks.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view_btnLogin;
  private View view_btnForgotPassword;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window's decor view, so this must run after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the member in that error.
    target.inpUsername = Utils.findRequiredViewAsType(source, R.id.inpUsername, "field 'inpUsername'", EditText.class);
    target.inpPassword = Utils.findRequiredViewAsType(source, R.id.inpPassword, "field 'inpPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'login'");
    // The button is kept here, not on the target, so unbind can remove its listener later.
    view_btnLogin = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap triggers login only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnForgotPassword, "method 'navigateToForgotPasswordAct'");
    view_btnForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToForgotPasswordAct();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target acts as the bound flag: the first unbind sets it to null, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inpUsername = null;
    target.inpPassword = null;

    // Listeners are removed through the stored references, because the target holds no field for
    // either button.
    view_btnLogin.setOnClickListener(null);
    view_btnLogin = null;
    view_btnForgotPassword.setOnClickListener(null);
    view_btnForgotPassword = null;
  }
}
