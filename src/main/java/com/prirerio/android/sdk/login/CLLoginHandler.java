/*
 * Entry point for the app's login requests: each doLogin variant validates its input and reports
 * the first problem through ICLLoginService. Otherwise it hands lowercased identifiers to a
 * CLLoginPresenter, which it creates with the shared application state. The presenter reports back
 * through CLLoginHandlerCallback. Those results, like the base class's no-network and
 * invalid-session hooks, are forwarded to the same ICLLoginService.
 */
package com.prirerio.android.sdk.login;

import android.content.Context;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.R;

public class CLLoginHandler extends CLBaseRequestHandler implements CLLoginHandlerCallback, ICLLoginHandler {

  private static final String TAG = "CLLoginHandler";
  private ICLLoginService loginService;
  private ICLLoginPresenter loginPresenter;

  public CLLoginHandler(Context context, ICLLoginService loginService) {
    super(context);
    this.loginService= loginService;
    this.loginPresenter = new CLLoginPresenter(applicationState, this);
  }

  @Override
  public void doLogin(String username, String pin) {
    // Validation runs first; the network check is skipped when the input is invalid, and the
    // presenter is called only if both pass.
    if (isInputDataValid(username, pin) && isNetworkConnected()) {
      loginPresenter.doHandshake(username.toLowerCase(), pin);
    }
  }

  /**
   * Checks run in order and only the first failure is reported, as an unsuccessful CLLoginResponse
   * with a localized message; both arguments must be non-null. For example, "ab" with "123456"
   * fails the three-character username check, while "abc" with "12345" fails the six-character PIN
   * check.
   */
  private boolean isInputDataValid(String username, String pin) {
    boolean isValid = true;

    CLLoginResponse clLoginResponse = new CLLoginResponse();
    if (username.isEmpty() && pin.isEmpty()) {
      clLoginResponse.setMessage(context.getResources().getString(R.string.username_and_pin_mandatory));
      clLoginResponse.setSuccess(false);
      loginService.onLoginResponse(clLoginResponse);
      isValid = false;
    } else if (username.isEmpty()) {
      clLoginResponse.setMessage(context.getResources().getString(R.string.username_is_mandatory));
      clLoginResponse.setSuccess(false);
      loginService.onLoginResponse(clLoginResponse);
      isValid = false;
    } else if (pin.isEmpty()) {
      clLoginResponse.setMessage(context.getResources().getString(R.string.password_is_mandatory));
      clLoginResponse.setSuccess(false);
      loginService.onLoginResponse(clLoginResponse);
      isValid = false;
    } else if (username.length() < 3) {
      clLoginResponse.setMessage(context.getResources().getString(R.string.username_less_than_three));
      clLoginResponse.setSuccess(false);
      loginService.onLoginResponse(clLoginResponse);
      isValid = false;
    } else if (pin.length() < 6) {
      clLoginResponse.setMessage(context.getResources().getString(R.string.password_less_than_six));
      clLoginResponse.setSuccess(false);
      loginService.onLoginResponse(clLoginResponse);
      isValid = false;
    }

    return isValid;
  }

  @Override
  public void doLogin(String serverPublicKey, String clientPrivateKey, String mobileUserId, String aggregatorId) {
    // mobileUserId and aggregatorId are lowercased here; the two key strings are passed unchanged.
    if (isInputDataValid(serverPublicKey, clientPrivateKey, mobileUserId, aggregatorId) && isNetworkConnected()) {
      loginPresenter.doLoginAggregator(serverPublicKey, clientPrivateKey, mobileUserId.toLowerCase(), aggregatorId.toLowerCase());
    }
  }

  /**
   * Follows the same first-failure pattern as the other overload. clientPrivateKey is tested only
   * in the all-empty case, so an empty value on its own passes here.
   */
  private boolean isInputDataValid(String serverPublicKey, String clientPrivateKey , String mobileUserId, String aggregatorId) {
    boolean isValid = true;

    CLLoginResponse clLoginResponse = new CLLoginResponse();
    if (serverPublicKey.isEmpty() && clientPrivateKey.isEmpty() && mobileUserId.isEmpty() && aggregatorId.isEmpty()) {
      clLoginResponse.setMessage(context.getResources().getString(R.string.aggregator_login_data_mandatory));
      clLoginResponse.setSuccess(false);
      loginService.onLoginResponse(clLoginResponse);
      isValid = false;
    } else if (serverPublicKey.isEmpty()) {
      clLoginResponse.setMessage(context.getResources().getString(R.string.server_public_key_is_mandatory));
      clLoginResponse.setSuccess(false);
      loginService.onLoginResponse(clLoginResponse);
      isValid = false;
    } else if (mobileUserId.isEmpty()) {
      clLoginResponse.setMessage(context.getResources().getString(R.string.mobile_user_id_is_mandatory));
      clLoginResponse.setSuccess(false);
      loginService.onLoginResponse(clLoginResponse);
      isValid = false;
    } else if (aggregatorId.isEmpty()) {
      clLoginResponse.setMessage(context.getResources().getString(R.string.aggregator_id_is_mandatory));
      clLoginResponse.setSuccess(false);
      loginService.onLoginResponse(clLoginResponse);
      isValid = false;
    }

    return isValid;
  }

  @Override
  public void onGetLoginResponse(CLLoginResponse loginResponse) {
    // Forwarded as is; the presenter passes null here when its doLogin runs without a stored user.
    loginService.onLoginResponse(loginResponse);
  }

  @Override
  public void onStartActivation(CLResponse clResponse) {
    // Only the message text of the response reaches the service.
    loginService.onStartActivation(clResponse.getMessage());
  }

  @Override
  protected void onHandleSessionNotValid() {
    // Base-class hook; reports the invalid session as a failed login, using a message and status
    // built by the base class.
    CLLoginResponse clLoginResponse = new CLLoginResponse();
    clLoginResponse.setMessage(createSessionNotValidError());
    clLoginResponse.setSuccess(createFailedStatus());
    loginService.onLoginResponse(clLoginResponse);
  }

  @Override
  protected void onHandleNoNetwork() {
    CLLoginResponse clLoginResponse = new CLLoginResponse();
    clLoginResponse.setMessage(createNoNetworkError());
    clLoginResponse.setSuccess(createFailedStatus());
    loginService.onLoginResponse(clLoginResponse);
  }

}
