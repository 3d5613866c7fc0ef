/*
 * Contract through which the handshake and login models report to the presenter: the handshake
 * outcome, the decrypted server key, and each outcome of the later login request.
 */
package com.prirerio.android.sdk.login;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.service.CLJsonHttpResult;

import java.security.interfaces.RSAPublicKey;

interface CLLoginServiceCallback {
  void onLoginServiceStartActivation(JSONServiceDTO content, CLLoginResponse clLoginResponse);
  void onLoginServiceError(JSONServiceDTO content, CLLoginResponse clLoginResponse);
  void onLoginServiceSuccess(JSONServiceDTO result, CLLoginResponse clLoginResponse);
  void onLoginServiceRequestToken(CLJsonHttpResult<JSONServiceDTO> result);
  void onLoginServiceNotOk(CLLoginResponse clLoginResponse);
  void onHandshakeError(CLLoginResponse clLoginResponse);
  void onHandshakeSuccess(String result);
  void onDecryptFailed(CLLoginResponse clLoginResponse);
  void onGetPublicKey(JSONServiceDTO response, RSAPublicKey publicKey);
  /**
   * Called after a handshake with no error, to start the login request.
   */
  void doLogin();
}
