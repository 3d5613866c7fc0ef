/*
 * Runs the handshake step of the login flow: doPostEncrypted posts the encrypted payload
 * asynchronously, and onJsonHttpResult hands a usable reply body to the callback. The presenter
 * then calls decryptKey, which decrypts and parses the server DTO, passes the server public key
 * back through onGetPublicKey, and either continues to login or reports an error. Every outcome
 * goes through the CLLoginServiceCallback given at construction, and each failure builds a fresh
 * CLLoginResponse in clLoginResponse.
 */
package com.prirerio.android.sdk.login;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.bean.JSONFactory;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.service.CLJsonHttpResult;
import com.prirerio.android.sdk.service.ICLJsonHttpReceiver;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;
import com.prirerio.android.sdk.util.CLLoggingHelper;
import com.prirerio.android.sdk.util.encryption.CLEncryptionUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

class CLHandShakeModel extends CLBaseModel implements ICLJsonHttpReceiver<String> {

  private CLLoginServiceCallback clLoginServiceCallback;
  /**
   * Holds the latest failure response; each failing path replaces it before passing it on.
   */
  private CLLoginResponse clLoginResponse;

  CLHandShakeModel(CLLoginServiceCallback clLoginServiceCallback) {
    this.clLoginServiceCallback = clLoginServiceCallback;
  }

  public void doPostEncrypted(ICLJsonHttpUtil jsonHttpUtil, String handshakeUrl, String encryptedPK) {
    // The reply arrives later in onJsonHttpResult on this object, which passes itself as the
    // receiver.
    jsonHttpUtil.postAsStringAsync(handshakeUrl, encryptedPK, this);
  }

  @Override
  public void onJsonHttpResult(CLJsonHttpResult<String> result) {
    if (result.getContent() != null) {
      CLLoggingHelper.verbose("CLHandShakeModel", "Handshake result: " + result.getContent());
    }


    // Success needs both the OK status and a non-null body; an OK status with a null body still
    // takes the error branch, carrying the server's status code.
    if (result.getHttpStatusCode() == okHttpStatus() && result.getContent() != null) {
      clLoginServiceCallback.onHandshakeSuccess(result.getContent());
    } else {
      clLoginResponse = new CLLoginResponse();
      clLoginResponse.setHttpStatusCode(result.getHttpStatusCode());
      clLoginResponse.setSuccess(false);
      clLoginServiceCallback.onHandshakeError(clLoginResponse);
    }
  }

  public void decryptKey(String aesKeyCipherRSA, String aesKeyCipherAES) throws IllegalBlockSizeException {
    JSONServiceDTO response;
    try {
      // Both strings go to doAESDecrypt2, and the plaintext is parsed as JSON into a
      // JSONServiceDTO. An IllegalBlockSizeException from here is thrown to the caller, not
      // caught.
      response = JSONFactory.fromJSON(CLEncryptionUtil.doAESDecrypt2(aesKeyCipherRSA, aesKeyCipherAES), JSONServiceDTO.class);

    if (response.getPkXML() != null) {
      try {
        RSAPublicKey publicKey = (RSAPublicKey) CLEncryptionUtil.loadXMLToRSAPublic(response.getPkXML());
        // The key is handed over before the error check, so the callback stores it even when the
        // response carries an error.
        clLoginServiceCallback.onGetPublicKey(response, publicKey);

        if (response.getError() != null) {
          clLoginResponse = new CLLoginResponse();
          clLoginResponse.setSuccess(isFalse());
          // Failures from this stage report okHttpStatus() with success false, unlike
          // onJsonHttpResult, which copies the server's own code.
          clLoginResponse.setHttpStatusCode(okHttpStatus());

          // Expired and new-version errors go to onLoginServiceError with the server DTO, whose
          // error code selects the message; any other code is reported as a handshake error.
          if (response.getError().getCode() == CLErrorStatus.APPLICATION_EXPIRED.getCode()) {
            clLoginServiceCallback.onLoginServiceError(response, clLoginResponse);
          } else if (response.getError().getCode() == CLErrorStatus.APPLICATION_NEW_VERSION.getCode()) {
            clLoginServiceCallback.onLoginServiceError(response, clLoginResponse);
          } else {
            clLoginServiceCallback.onHandshakeError(clLoginResponse);
          }
        } else {
          // With no error, the callback starts the actual login request.
          clLoginServiceCallback.doLogin();
        }
      } catch (InvalidKeySpecException e) {
        e.printStackTrace();

        clLoginResponse = new CLLoginResponse();
        clLoginResponse.setSuccess(isFalse());
        clLoginResponse.setHttpStatusCode(okHttpStatus());
        clLoginServiceCallback.onDecryptFailed(clLoginResponse);
      }
    } else {
      clLoginResponse = new CLLoginResponse();
      clLoginResponse.setSuccess(isFalse());
      clLoginResponse.setHttpStatusCode(okHttpStatus());
      clLoginServiceCallback.onDecryptFailed(clLoginResponse);
    }
    } catch (NoSuchPaddingException | NoSuchAlgorithmException
            | InvalidAlgorithmParameterException | BadPaddingException
            | InvalidKeyException | UnsupportedEncodingException e) {
      e.printStackTrace();

      clLoginResponse = new CLLoginResponse();
      clLoginResponse.setSuccess(isFalse());
      clLoginResponse.setHttpStatusCode(okHttpStatus());
      clLoginServiceCallback.onDecryptFailed(clLoginResponse);
    }
  }

}
