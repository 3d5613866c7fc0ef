/*
 * Wires the login screen's fields to its views and sends taps on the login button to login(). The
 * constructor looks up each view by id in the given root and assigns it to the target's field. It
 * also keeps the button so that unbind can later detach its listener. unbind then nulls every
 * field it set. Construct the binding only after the layout is set, and call unbind only once.
 */
package com.belrero.manager.feature.prirerio.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrero.manager.R;

/**
 * Binds LoginPrirerioActivity's views (layout activity_login) and its login click.
 */
public class LoginPrirerioActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null value here to detect a second call.
   */
  private LoginPrirerioActivity target;

  private View view_btnLogin;

  @UiThread
  public LoginPrirerioActivity_ViewBinding(LoginPrirerioActivity target) {
    // The decor view is the window's root, so ids are searched across the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPrirerioActivity_ViewBinding(final LoginPrirerioActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws at once, naming the field, if the id is missing or the view has
    // another type.
    target.inpUsername = Utils.findRequiredViewAsType(source, R.id.inpUsername, "field 'inpUsername'", EditText.class);
    target.inpPassword = Utils.findRequiredViewAsType(source, R.id.inpPassword, "field 'inpPassword'", EditText.class);
    target.inputLayoutUsername = Utils.findRequiredViewAsType(source, R.id.input_layout_username, "field 'inputLayoutUsername'", TextInputLayout.class);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_password, "field 'inputLayoutPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    view_btnLogin = view;
    // The debouncing listener drops repeated taps that arrive before the first is handled, so a
    // double tap calls login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.tvForgot = Utils.findRequiredViewAsType(source, R.id.tvForgot, "field 'tvForgot'", TextView.class);
    target.linLoginBox = Utils.findRequiredViewAsType(source, R.id.linLoginBox, "field 'linLoginBox'", LinearLayout.class);
    target.linInputBox = Utils.findRequiredViewAsType(source, R.id.linInputBox, "field 'linInputBox'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPrirerioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inpUsername = null;
    target.inpPassword = null;
    target.inputLayoutUsername = null;
    target.inputLayoutPassword = null;
    target.btnLogin = null;
    target.tvForgot = null;
    target.linLoginBox = null;
    target.linInputBox = null;

    // The listener captures target, so clearing it stops the button from keeping the activity
    // reachable.
    view_btnLogin.setOnClickListener(null);
    view_btnLogin = null;
  }
}
