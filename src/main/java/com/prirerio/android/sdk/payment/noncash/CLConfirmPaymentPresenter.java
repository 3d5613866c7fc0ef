/*
 * Builds a CONFIRM_SIGNATURE request from the signature, the payment and the transaction id. It
 * sends the request through CLPaymentResponseModel, using the session key, host URL and key held
 * by the application state, and acts as that model's callback. Each of the four outcomes is passed
 * on to the CLPaymentServiceCallback given at construction: success first updates the session,
 * unauthorized first revokes it, and error and failure first put a readable message on the
 * response.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponseModel;
import com.prirerio.android.sdk.service.CLErrorStatus;

/**
 * Sends the card holder's signature (CONFIRM_SIGNATURE) for a started payment.
 */
class CLConfirmPaymentPresenter extends CLBasePresenter implements CLServiceCallback<JSONServiceDTO, CLPaymentResponse>,
        ICLConfirmPaymentPresenter {

    /**
     * Receives every outcome, after this presenter has prepared the response.
     */
    private final CLPaymentServiceCallback callback;

    CLConfirmPaymentPresenter(ICLApplicationState applicationState, CLPaymentServiceCallback callback) {
        super(applicationState);
        this.callback = callback;
    }

    @Override
    public void doConfirmPayment(String signatureSvg, CLPayment payment, String transactionId) {
        JSONServiceDTO dto = new JSONServiceDTO();
        dto.setServiceName(ServiceName.CONFIRM_SIGNATURE.name());
        dto.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        dto.setUserID(applicationState.getUser().getUserId());
        dto.setTransactionID(transactionId);
        dto.setSignatureImage(signatureSvg);
        dto.setVerificationMode(payment.getVerificationMode());
        // The reader serial number is only sent when the payment has a reader companion; otherwise
        // that field stays unset.
        if (payment.getReaderCompanion() != null) {
            dto.setReaderSerialNo(payment.getReaderCompanion().getSerialNumber());
        }
        // A new model is made for each request with this presenter as its callback, so the replies
        // come back to the four methods below.
        new CLPaymentResponseModel(this).doProceedRequest(applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(), applicationState.getPropertyHolder().getHostUrl(), dto,
                applicationState.getKeyJCE());
    }

    @Override
    public void onServiceError(JSONServiceDTO dto, CLPaymentResponse response) {
        // The reply's error code is mapped by CLErrorStatus to a string resource, which is
        // resolved with the current context's resources.
        response.setMessage(applicationState.getCurrentContext().getResources()
                .getString(CLErrorStatus.getErrorStatusByCode(dto.getError().getCode())));
        callback.onConfirmPaymentError(dto, response);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO dto, CLPaymentResponse response) {
        updateSession(dto);
        callback.onConfirmPaymentSuccess(dto, response);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse response) {
        revokeSession();
        response.setMessage(unAuthorizedResponseMessage());
        callback.onConfirmPaymentUnauthorized(response);
    }

    @Override
    public void onServiceFailed(CLPaymentResponse response) {
        response.setMessage(failedResponseMessage());
        callback.onConfirmPaymentFailed(response);
    }
}
