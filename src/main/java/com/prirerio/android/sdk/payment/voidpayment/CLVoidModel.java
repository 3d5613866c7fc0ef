/*
 * Posts a void request and turns each kind of server reply into a CLVoidResponse for a
 * CLVoidPaymentServiceCallback. doProceedRequest wraps the URL in an anonymous CLRequestObjectTask
 * whose onSuccess, onFailed and onUnauthorized hooks each build a fresh response and call one
 * callback method. post sends the DTO with the session key and key. A reply that carries an error
 * object counts as a service error, even though its HTTP status is OK. Otherwise the transaction
 * detail is copied into a CLPaymentResponse. No message is set here; the callback adds it.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;
import com.prirerio.android.sdk.util.CLDateUtil;

class CLVoidModel extends CLBaseModel implements ICLServiceModel {

    private CLVoidPaymentServiceCallback voidPaymentServiceCallback;
    /**
     * Replaced on every reply, so it holds only the most recent response.
     */
    private CLVoidResponse voidResponse;

    CLVoidModel(CLVoidPaymentServiceCallback voidPaymentServiceCallback) {
        this.voidPaymentServiceCallback = voidPaymentServiceCallback;
    }

    @Override
    public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String url, JSONServiceDTO dto, CLKeyJCE keyJCE) {
        CLRequestObjectTask<JSONServiceDTO> task = new CLRequestObjectTask<JSONServiceDTO>(url) {
            @Override
            protected void onSuccess(JSONServiceDTO result) {
                // A successful HTTP exchange can still carry an application error. It is reported
                // as unsuccessful, with the OK status and the server's error code, which the
                // presenter later compares against CLErrorStatus codes.
                if (result.getError() != null) {
                    voidResponse = new CLVoidResponse();
                    voidResponse.setSuccess(isFalse());
                    voidResponse.setHttpStatusCode(okHttpStatus());
                    voidResponse.setErrorCode(result.getError().getCode());

                    voidPaymentServiceCallback.onServiceError(result, voidResponse);
                } else {
                    voidResponse = new CLVoidResponse();
                    voidResponse.setSuccess(isTrue());
                    voidResponse.setHttpStatusCode(okHttpStatus());

                    CLPaymentResponse paymentResponse = new CLPaymentResponse();
                    // The request status string is parsed as an int, so a non-numeric status
                    // throws NumberFormatException inside this hook.
                    paymentResponse.setTransactionStatus(Integer.parseInt(result.getRequestStatus()));
                    // The voided date, time and voider are filled only when a voided date is
                    // present. The first element of the split value becomes the date and the
                    // second the time.
                    if (result.getTransactionDetail().getVoidedDate() != null) {
                        String[] displayTransDate = CLDateUtil.getDisplayVoidedDate(result);
                        paymentResponse.setVoidedDate(displayTransDate[0]);
                        paymentResponse.setVoidedTime(displayTransDate[1]);
                        paymentResponse.setVoidedBy(result.getTransactionDetail().getVoidedBy());
                    }
                    // The reference number is copied whether or not the transaction shows as
                    // voided.
                    paymentResponse.setRefNo(result.getTransactionDetail().getRREFNo());

                    voidResponse.setClPaymentResponse(paymentResponse);
                    voidPaymentServiceCallback.onServiceSuccess(result, voidResponse);
                }
            }

            @Override
            protected void onFailed(int httpStatusCode) {
                voidResponse = new CLVoidResponse();
                voidResponse.setSuccess(isFalse());
                // The task's status code is kept as it is, so the presenter can tell transport
                // failures apart from the OK-status error path.
                voidResponse.setHttpStatusCode(httpStatusCode);

                voidPaymentServiceCallback.onServiceFailed(voidResponse);
            }

            @Override
            protected void onUnauthorized(int httpStatusCode, JSONServiceDTO result) {
                voidResponse = new CLVoidResponse();
                // This response is reported as a failure with the status code the task passed in.
                voidResponse.setSuccess(isFalse());
                voidResponse.setHttpStatusCode(httpStatusCode);

                voidPaymentServiceCallback.onServiceUnauthorized(voidResponse);
            }
        };
        task.post(jsonHttpUtil, dto, sessionKey, keyJCE);
    }
}
