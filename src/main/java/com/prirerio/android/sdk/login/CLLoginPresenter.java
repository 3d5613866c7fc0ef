/*
 * Drives the login sequence and keeps its keys and user in the shared application state.
 * doHandshake generates an RSA key pair and sends an encrypted DTO to the init endpoint through
 * CLHandShakeModel; on reply, the server key material is decrypted. A clean handshake calls back
 * into doLogin, which posts the LOGIN service through a new CLLoginModel, while doLoginAggregator
 * skips the handshake and loads both keys from XML. The callback methods here update application
 * state and pass a CLLoginResponse to CLLoginHandlerCallback.
 */
package com.prirerio.android.sdk.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONFactory;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.PlatformTypeEnum;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.model.CLAWSS3Token;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.model.CLUser;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.service.CLJsonHttpResult;
import com.prirerio.android.sdk.util.encryption.CLEncryptionUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CLLoginPresenter extends CLBasePresenter
        implements CLLoginServiceCallback, ICLLoginPresenter {

  /**
   * Set by doHandshake or doLoginAggregator and read later by doLogin and the success and token
   * callbacks, so a login must have started first.
   */
  private CLUser user;
  /**
   * Key holder for the current attempt; onGetPublicKey adds the server key and client credentials
   * to this same instance and stores it again.
   */
  private CLKeyJCE keyJCE;
  private CLLoginHandlerCallback loginHandlerCallback;
  private CLHandShakeModel handshakeModel;
  /**
   * Created by each doLogin variant and reused by onLoginServiceRequestToken, so it is null until
   * one of them has run.
   */
  private CLLoginModel loginModel;

  public CLLoginPresenter(ICLApplicationState applicationState, CLLoginHandlerCallback loginHandlerCallback) {
    super(applicationState);
    this.loginHandlerCallback = loginHandlerCallback;
    this.handshakeModel = new CLHandShakeModel(this);
  }

  public void doHandshake() {
    JSONServiceDTO dto = getHandshakeDTO();

    String encryptedPK = getEncryptedPK(dto);

    String hostUrl = applicationState.getPropertyHolder().getHostUrl();
    // For a host URL H, the request goes to H/init.
    String handshakeUrl = String.format("%s/init", hostUrl);
    handshakeModel.doPostEncrypted(jsonHttpUtil, handshakeUrl, encryptedPK);
  }

  @Override
  public void doHandshake(String userId, String pin) {
    // The user must be stored before the handshake, because a successful handshake ends in
    // doLogin, which reads it.
    user = createUser(userId, pin);
    doHandshake();
  }

  private CLUser createUser(String userId, String pin) {
    // The field is assigned here as well as by the callers, and the ID is lowercased even if the
    // caller already did so.
    user = new CLUser();
    user.setUserId(userId.toLowerCase());
    user.setPin(pin);

    return user;
  }

  @NonNull
  private JSONServiceDTO getHandshakeDTO() {
    JSONServiceDTO dto = new JSONServiceDTO();
    KeyPair keyPair = null;

    try {
      keyPair = CLEncryptionUtil.genNewRSAKeyPair();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    keyJCE = new CLKeyJCE();
    keyJCE.setKeyPair(keyPair);
    // The key pair must be in application state before the reply arrives, because
    // onHandshakeSuccess decrypts with applicationState.getKeyJCE().
    applicationState.setKeyJCE(keyJCE);

    // Only the public half is sent, as XML inside the DTO; the private key stays in keyJCE.
    dto.setPkXML(CLEncryptionUtil.toPkXML((RSAPublicKey)keyPair.getPublic()));
    dto.setPlatformTypeEnum(PlatformTypeEnum.ANDROID);
    dto.setAppVersionNo("1.5.0.9");
    dto.setVersionNo("1.5.0");
    return dto;
  }

  @Nullable
  private String getEncryptedPK(JSONServiceDTO dto) {
    String encryptedPK = null;
    try {
      // The DTO is serialized to JSON and encrypted with the fixed key below; on any listed crypto
      // exception the method returns null.
      encryptedPK = CLEncryptionUtil.doAESEncrypt2(JSONFactory.toJson(dto),
              "0000000000000000000000000000000000000000000000000000000000000000");

    } catch (NoSuchPaddingException | NoSuchAlgorithmException
            | InvalidAlgorithmParameterException | InvalidKeyException
            | BadPaddingException | IllegalBlockSizeException
            | UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    return encryptedPK;
  }

  @Override
  public void onHandshakeSuccess(String result) {
    // The pattern is a character class, so it splits on a literal pipe: "A|B" gives "A" then "B",
    // and further parts are ignored. A reply without a pipe throws on index 1, which the catch
    // below reports as a handshake failure.
    String resultKey[] = result.split("[|]");

    String aesKeyCipherRSA = resultKey[0];
    String aesKeyCipherAES = resultKey[1];

    try {
      // The first part is decrypted with the stored RSA key pair, and that result goes to
      // decryptKey together with the second part.
      String decipherKey = CLEncryptionUtil.decryptRSA(aesKeyCipherRSA, applicationState.getKeyJCE());
      handshakeModel.decryptKey(decipherKey, aesKeyCipherAES);
    } catch (Exception e) {
      e.printStackTrace();
      CLLoginResponse loginResponse = getFailedLoginResponse(applicationState.getCurrentContext()
              .getResources()
              .getString(R.string.handshake_failed_info));
      loginHandlerCallback.onGetLoginResponse(loginResponse);
    }
  }

  @Override
  public void doLogin() {
    if (user == null) {
      // Without a stored user, the handler receives null rather than a response object.
      loginHandlerCallback.onGetLoginResponse(null);
      return;
    }

    loginModel = new CLLoginModel(this);

    String url = applicationState.getPropertyHolder().getHostUrl();
    String hostUrl = String.format("%s/process", url);
    JSONServiceDTO dto = new JSONServiceDTO();
    dto.setUserID(user.getUserId());
    dto.setUserPIN(user.getPin());
    dto.setServiceName(ServiceName.LOGIN.name());
    // The session key and keys from application state travel with the request to the process
    // endpoint.
    loginModel.doLogin(applicationState.getSessionKey(), jsonHttpUtil, hostUrl, dto,
            applicationState.getKeyJCE());
  }

  @Override
  public void doLoginAggregator(String serverPublicKey, String clientPrivateKey,
                                String mobileUserId, String aggregatorId) {
    // The aggregator user has an empty PIN and no handshake runs; both keys come straight from the
    // caller's XML.
    user = createUser(mobileUserId, "");
    keyJCE = new CLKeyJCE();
    try {
      keyJCE.setRsaPublicKey((RSAPublicKey)CLEncryptionUtil.loadXMLToRSAPublic(serverPublicKey));
      keyJCE.setClientPrivateKey(CLEncryptionUtil.loadXMLToRSAPrivateKey(clientPrivateKey));
    } catch (NoSuchAlgorithmException | InvalidKeySpecException | UnsupportedEncodingException e) {
      e.printStackTrace();
      loginHandlerCallback.onGetLoginResponse(getFailedLoginResponse(applicationState.getCurrentContext()
              .getResources().getString(R.string.decrypt_process_failed)));
      // Returns before keyJCE is stored, so a parse failure leaves the stored keys unchanged.
      return;
    }
    keyJCE.setMobileUserId(mobileUserId);
    keyJCE.setAggregatorId(aggregatorId);

    applicationState.setKeyJCE(keyJCE);

    loginModel = new CLLoginModel(this);
    String url = applicationState.getPropertyHolder().getHostUrl();
    String hostUrl = String.format("%s/process", url);
    JSONServiceDTO dto = new JSONServiceDTO();
    dto.setUserID(mobileUserId);
    dto.setServiceName(ServiceName.AGGREGATOR_LOGIN.name());
    // No session key is passed in this flow, and the DTO carries no PIN.
    loginModel.doLogin(null, jsonHttpUtil, hostUrl, dto, applicationState.getKeyJCE());
  }

  @NonNull
  private CLLoginResponse getFailedLoginResponse(String errorMessage) {
    CLLoginResponse clLoginResponse = new CLLoginResponse();
    clLoginResponse.setMessage(errorMessage);
    clLoginResponse.setSuccess(false);

    return clLoginResponse;
  }

  @Override
  public void onHandshakeError(CLLoginResponse clLoginResponse) {
    clLoginResponse.setMessage(applicationState.getCurrentContext().getResources()
            .getString(R.string.handshake_failed_info));
    loginHandlerCallback.onGetLoginResponse(clLoginResponse);
  }

  @Override
  public void onDecryptFailed(CLLoginResponse clLoginResponse) {
    clLoginResponse.setMessage(applicationState.getCurrentContext().getResources()
            .getString(R.string.decrypt_process_failed));
    loginHandlerCallback.onGetLoginResponse(clLoginResponse);
  }

  @Override
  public void onLoginServiceStartActivation(JSONServiceDTO content, CLLoginResponse clLoginResponse) {
    // Token, session key and user are stored here. The message is looked up from the error code,
    // so content.getError() must be non-null.
    applicationState.setOAuthToken(content.getoAuthToken());
    applicationState.setSessionKey(content.getSessionKey());
    applicationState.setUser(user);

    clLoginResponse.setMessage(applicationState.getCurrentContext().getResources()
            .getString(CLErrorStatus.getErrorStatusByCode(content.getError().getCode())));
    loginHandlerCallback.onStartActivation(clLoginResponse);
  }

  @Override
  public void onLoginServiceError(JSONServiceDTO content, CLLoginResponse clLoginResponse) {
    clLoginResponse.setMessage(applicationState.getCurrentContext().getResources()
            .getString(CLErrorStatus.getErrorStatusByCode(content.getError().getCode())));
    loginHandlerCallback.onGetLoginResponse(clLoginResponse);
  }

  @Override
  public void onLoginServiceSuccess(JSONServiceDTO result, CLLoginResponse clLoginResponse) {
    // The base class updates the session first. The user and the S3 token must be non-null, since
    // both are dereferenced below.
    super.updateSession(result);
    applicationState.setUser(user);
    applicationState.setPaymentCapability(result.getPaymentCapability());
    applicationState.setMerchant(clLoginResponse.getMerchant());

    CLAWSS3Token awss3Token = result.getAwss3Token();
    awss3Token.setUserId(user.getUserId());
    applicationState.setAWSS3Token(awss3Token);

    clLoginResponse.setMessage(applicationState.getCurrentContext().getResources()
            .getString(R.string.login_success_info));
    loginHandlerCallback.onGetLoginResponse(clLoginResponse);

  }

  @Override
  public void onLoginServiceRequestToken(CLJsonHttpResult<JSONServiceDTO> result) {
    // Token and session key are saved first, because the follow-up request reads the session key
    // back from application state.
    applicationState.setOAuthToken(result.getContent().getoAuthToken());
    applicationState.setSessionKey(result.getContent().getSessionKey());

    JSONServiceDTO dto = new JSONServiceDTO();
    dto.setUserID(user.getUserId());
    dto.setServiceName(ServiceName.QUERY_LOGIN_PARAM.name());
    String hostUrl = applicationState.getPropertyHolder().getHostUrl();
    // This request uses the bare host URL, not the process path, and reuses the loginModel from
    // the earlier login call.
    loginModel.doGetRequestParam(applicationState.getSessionKey(), jsonHttpUtil, hostUrl, dto,
            applicationState.getKeyJCE());
  }

  @Override
  public void onLoginServiceNotOk(CLLoginResponse clLoginResponse) {
    clLoginResponse.setMessage(applicationState.getCurrentContext().getResources()
            .getString(R.string.login_not_ok_info));
    loginHandlerCallback.onGetLoginResponse(clLoginResponse);
  }

  @Override
  public void onGetPublicKey(JSONServiceDTO response, RSAPublicKey publicKey) {
    keyJCE.setRsaPublicKey(publicKey);
    keyJCE.setClientId(response.getClientID());
    keyJCE.setSecretKey(response.getClientSecret());
    applicationState.setKeyJCE(keyJCE);
  }

}
