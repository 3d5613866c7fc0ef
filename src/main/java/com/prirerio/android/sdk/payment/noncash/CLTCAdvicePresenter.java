/*
 * Sends a TC advice request for a transaction read through a card reader and turns the server's
 * answer into a message on a CLPaymentResponse. doTCAdvice builds the request DTO and passes it to
 * a new CLTCAdviceModel, with this presenter as the callback and the HTTP helper, session key,
 * host URL and key taken from the application state. The model reports back through one of the
 * four onService methods. Each of them sets the response message and then forwards to the matching
 * onTCAdvice method of the payment callback.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.GeneralStatus;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

/**
 * Presenter for the TC Advice request.
 */
class CLTCAdvicePresenter extends CLBasePresenter implements CLServiceCallback<JSONServiceDTO, CLPaymentResponse>, ICLTCAdvicePresenter {

    /**
     * Payment service callback
     */
    private CLPaymentServiceCallback paymentServiceCallback;

    /**
     * Contructor for payment flow
     *
     * @param applicationState    Application state
     * @param paymentServiceCallback Payment service callback
     */
    CLTCAdvicePresenter(ICLApplicationState applicationState,
                        CLPaymentServiceCallback paymentServiceCallback) {
        super(applicationState);
        this.paymentServiceCallback = paymentServiceCallback;
    }

    @Override
    public void doTCAdvice(CLReaderCompanion readerCompanion, String transactionId) {
        // The DTO holds the user ID, the reader serial number, the TC_ADVICE service name and the
        // transaction ID. readerCompanion must be non-null, because its serial number is read
        // here.
        JSONServiceDTO TCAdviceDTO = getTCAdviceDto(readerCompanion, transactionId);
        String hostURL = applicationState.getPropertyHolder().getHostUrl();
        // A new model is created on every call, with this presenter as its callback, so the answer
        // arrives in the onService methods below.
        ICLServiceModel serviceModel = new CLTCAdviceModel(this);
        serviceModel.doProceedRequest(applicationState
                .getJsonHttpUtil(), applicationState
                .getSessionKey(), hostURL, TCAdviceDTO, applicationState.getKeyJCE());
    }

    private JSONServiceDTO getTCAdviceDto(CLReaderCompanion readerCompanion, String transactionId) {
        JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
        jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
        jsonServiceDTO.setReaderSerialNo(readerCompanion.getSerialNumber());
        jsonServiceDTO.setServiceName(ServiceName.TC_ADVICE.name());
        jsonServiceDTO.setTransactionID(transactionId);
        return jsonServiceDTO;
    }

    @Override
    public void onServiceError(JSONServiceDTO serviceDTO, CLPaymentResponse paymentResponse) {
        // The server error code is mapped through CLErrorStatus to a string resource. This path
        // expects the DTO to carry an error object.
        paymentResponse.setMessage(applicationState
                .getCurrentContext().getResources().getString(CLErrorStatus.getErrorStatusByCode(serviceDTO
                        .getError().getCode())));
        paymentServiceCallback.onTCAdviceError(paymentResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO serviceDTO, CLPaymentResponse paymentResponse) {
        // The session is updated before the message is set and the callback runs, so anything the
        // callback does next sees the updated session.
        super.updateSession(serviceDTO);
        // The message is the payment status label, a colon, then the approval message for the
        // request status. For example, a label of Status and approval text of Approved give
        // "Status: Approved".
        paymentResponse
                .setMessage(String
                        .format("%s: %s",
                                applicationState.getCurrentContext().getResources()
                                        .getString(R.string.payment_status_info),
                                ApprovalStatus
                                        .getApprovalCode(
                                                serviceDTO.getRequestStatus())
                                        .getMessage()));
        paymentServiceCallback.onTCAdviceSuccess(serviceDTO, paymentResponse);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse paymentResponse) {
        // The session is revoked before the callback runs. The message reports the TC advice as
        // still pending, not as failed.
        super.revokeSession();
        paymentResponse.setMessage(String.format("%s: %s", applicationState.getCurrentContext().getResources()
                .getString(R.string.payment_status_info), GeneralStatus.PENDING_TC_ADVICE.getMessage()));
        paymentServiceCallback.onTCAdviceUnAuthorized(paymentResponse);
    }

    @Override
    public void onServiceFailed(CLPaymentResponse paymentResponse) {
        // This uses the same pending text as the unauthorized case, but the session is left as it
        // is.
        paymentResponse
                .setMessage(String
                        .format("%s: %s",
                                applicationState.getCurrentContext().getResources()
                                        .getString(R.string.payment_status_info),
                                GeneralStatus.PENDING_TC_ADVICE.getMessage()));
        paymentServiceCallback.onTCAdviceFailed(paymentResponse);
    }
}
