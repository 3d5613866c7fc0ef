/*
 * Receives login results and activation messages forwarded by the handler.
 */
package com.prirerio.android.sdk.login;

public interface ICLLoginService {
  void onLoginResponse(CLLoginResponse loginResponse);
  void onStartActivation(String message);
}
