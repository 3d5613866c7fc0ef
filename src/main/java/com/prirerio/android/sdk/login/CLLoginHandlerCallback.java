/*
 * Lets the presenter hand finished login results and activation starts back to the handler.
 */
package com.prirerio.android.sdk.login;

import com.prirerio.android.sdk.CLResponse;

public interface CLLoginHandlerCallback {

  void onGetLoginResponse(CLLoginResponse clLoginResponse);
  void onStartActivation(CLResponse clResponse);

}
