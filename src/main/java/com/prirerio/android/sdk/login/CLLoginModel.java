/*
 * Both public methods funnel into send, which builds an anonymous CLRequestObjectTask for the URL
 * and posts the DTO with the session key and key material. The login flag only decides how a reply
 * is read. A reply that carries an error object goes to an error callback. A clean login reply is
 * handed on for a token step, while a clean parameter query yields a successful response with the
 * merchant. Unauthorized, failed and decrypt outcomes each produce an unsuccessful response
 * holding the HTTP status.
 */
package com.prirerio.android.sdk.login;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.service.CLJsonHttpResult;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

/**
 * Sends LOGIN / AGGREGATOR_LOGIN and QUERY_LOGIN_PARAM and reports each reply to the callback:
 * error 5015 on a login means the account needs activation.
 */
class CLLoginModel extends CLBaseModel {

    /**
     * Receives the reply of every request this model sends.
     */
    private final CLLoginServiceCallback callback;

    CLLoginModel(CLLoginServiceCallback callback) {
        this.callback = callback;
    }

    void doLogin(String sessionKey, ICLJsonHttpUtil jsonHttpUtil, String url, JSONServiceDTO dto, CLKeyJCE keyJCE) {
        send(true, sessionKey, jsonHttpUtil, url, dto, keyJCE);
    }

    void doGetRequestParam(String sessionKey, ICLJsonHttpUtil jsonHttpUtil, String url, JSONServiceDTO dto,
                           CLKeyJCE keyJCE) {
        send(false, sessionKey, jsonHttpUtil, url, dto, keyJCE);
    }

    private void send(final boolean login, String sessionKey, ICLJsonHttpUtil jsonHttpUtil, String url,
                      JSONServiceDTO dto, CLKeyJCE keyJCE) {
        new CLRequestObjectTask<JSONServiceDTO>(url) {
            @Override
            protected void onSuccess(JSONServiceDTO result) {
                if (result.getError() != null) {
                    // The exchange went through but the body carries an error, so success is false
                    // with the okHttpStatus() code.
                    CLLoginResponse response = response(isFalse(), okHttpStatus());
                    // The not-active code leads to activation only for a login; the same code on a
                    // parameter query goes to onLoginServiceError.
                    if (login && result.getError().getCode()
                            == CLErrorStatus.APPLICATION_MOBILE_USER_IS_NOT_ACTIVE.getCode()) {
                        callback.onLoginServiceStartActivation(result, response);
                    } else {
                        callback.onLoginServiceError(result, response);
                    }
                } else if (login) {
                    // A clean login reply is not reported as success: the DTO goes on, wrapped in
                    // a CLJsonHttpResult, for the token step.
                    callback.onLoginServiceRequestToken(new CLJsonHttpResult<>(okHttpStatus(), result));
                } else {
                    CLLoginResponse response = response(isTrue(), okHttpStatus());
                    // Only a clean parameter query yields a successful response, and it carries
                    // the merchant from the reply.
                    response.setMerchant(result.getMerchant());
                    callback.onLoginServiceSuccess(result, response);
                }
            }

            @Override
            protected void onUnauthorized(int httpStatusCode, JSONServiceDTO result) {
                // The reply body is not passed on; only the HTTP status reaches the callback, as
                // in onFailed.
                callback.onLoginServiceNotOk(response(isFalse(), httpStatusCode));
            }

            @Override
            protected void onFailed(int httpStatus) {
                callback.onLoginServiceNotOk(response(isFalse(), httpStatus));
            }

            @Override
            protected void onDecryptFailed(int httpStatusCode) {
                callback.onDecryptFailed(response(isFalse(), httpStatusCode));
            }
        }.post(jsonHttpUtil, dto, sessionKey, keyJCE);
    }

    /**
     * Every response this model builds comes from here, with only success and HTTP status set.
     */
    private static CLLoginResponse response(boolean success, int httpStatusCode) {
        CLLoginResponse response = new CLLoginResponse();
        response.setSuccess(success);
        response.setHttpStatusCode(httpStatusCode);
        return response;
    }
}
