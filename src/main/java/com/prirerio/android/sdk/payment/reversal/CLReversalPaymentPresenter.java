/*
 * Reverses a failed payment transaction and reports the result through the onReversal methods of
 * the payment callback. doReversalPayment builds a REVERSAL DTO and passes it to a new
 * CLReversalPaymentModel that calls back into this presenter. It also passes the HTTP helper,
 * session key, host URL, key and the failed transaction itself. Apart from the error path, every
 * outcome writes the same connection-timed-out text into both the message and the error message of
 * the CLPaymentResponse. Callers therefore tell success, unauthorized and failure apart by which
 * callback runs, not by the text.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallbackPayment;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.payment.noncash.CLPaymentServiceCallback;
import com.prirerio.android.sdk.service.CLErrorStatus;

/**
 * Presenter for the reversal payment request.
 */
public class CLReversalPaymentPresenter extends CLBasePresenter implements
        CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse>, ICLReversalPayment {

    /**
     * Payment handler callback
     */
    private CLPaymentServiceCallback paymentServiceCallback;

    /**
     * Constructor for application flow
     *
     * @param applicationState       Application state
     * @param paymentServiceCallback Payment service callback
     */
    public CLReversalPaymentPresenter(ICLApplicationState applicationState, CLPaymentServiceCallback paymentServiceCallback) {
        super(applicationState);
        this.paymentServiceCallback = paymentServiceCallback;
    }

    @Override
    public void doReversalPayment(CLPaymentFailed transactionFailed) {
        JSONServiceDTO reversalDTO = getReversalDto(transactionFailed);
        String hostURL = applicationState.getPropertyHolder().getHostUrl();
        // Unlike the other reversal presenters, this one passes the failed transaction to the
        // model along with the DTO.
        ICLReversalPaymentModel reversalPaymentModel = new CLReversalPaymentModel(this);
        reversalPaymentModel.doReversalPayment(applicationState
                .getJsonHttpUtil(), applicationState.getSessionKey(), hostURL, reversalDTO, applicationState.getKeyJCE(), transactionFailed);

    }

    private JSONServiceDTO getReversalDto(CLPaymentFailed transactionFailed) {
        JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
        jsonServiceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
        // The mode rule is the same as in the other reversal requests. S parses the ID with
        // Long.valueOf and sends it as the request ID: 77 becomes 77L, and a non-numeric ID
        // throws. V sends the ID unchanged as the transaction ID. Any other mode sets neither
        // field.
        if (transactionFailed.getReversalMode()
                .equalsIgnoreCase("S")) {
            jsonServiceDTO.setReversalMode("S");
            jsonServiceDTO.setTransactionRequestID(Long.valueOf(transactionFailed.getTransactionId()));
        } else if (transactionFailed.getReversalMode()
                .equalsIgnoreCase("V")) {
            jsonServiceDTO
                    .setReversalMode("V");
            jsonServiceDTO.setTransactionID(transactionFailed
                    .getTransactionId());
        }
        // These fields are set for every mode, including the merchant transaction ID.
        jsonServiceDTO.setServiceName(ServiceName.REVERSAL.name());
        jsonServiceDTO.setBillID(transactionFailed.getBillID());
        jsonServiceDTO.setMerchantTransactionID(transactionFailed.getMerchantTransactionID());
        return jsonServiceDTO;
    }

    @Override
    public void onServiceError(JSONServiceDTO serviceDTO, CLPaymentResponse paymentResponse) {
        // Only the error path takes its text from the server's error code, and the DTO goes to the
        // callback as well.
        paymentResponse
                .setMessage(applicationState
                        .getCurrentContext().getResources().getString(CLErrorStatus.getErrorStatusByCode(serviceDTO
                                .getError().getCode())));
        paymentServiceCallback.onReversalError(serviceDTO, paymentResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO responseDTO, CLPaymentResponse paymentResponse) {
        // The session is updated before the text is set and the callback runs.
        super.updateSession(responseDTO);
        // ERROR_CONNECTION_TIMED_OUT's default message is passed to getString as a resource ID,
        // and the resulting text is written to both the message and the error message.
        paymentResponse
                .setMessage(applicationState.getCurrentContext().getResources()
                        .getString(CLErrorStatus.ERROR_CONNECTION_TIMED_OUT
                                .getDefaultMessage()));
        paymentResponse
                .setErrorMessage(applicationState.getCurrentContext().getResources()
                        .getString(CLErrorStatus.ERROR_CONNECTION_TIMED_OUT
                                .getDefaultMessage()));
        paymentServiceCallback.onReversalSuccess(responseDTO, paymentResponse);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse paymentResponse) {
        // The session is revoked first. The text is the same as on the success and failure paths.
        super.revokeSession();
        paymentResponse.setMessage(applicationState.getCurrentContext().getResources()
                .getString(CLErrorStatus.ERROR_CONNECTION_TIMED_OUT
                        .getDefaultMessage()));
        paymentResponse.setErrorMessage(applicationState.getCurrentContext().getResources()
                .getString(CLErrorStatus.ERROR_CONNECTION_TIMED_OUT
                        .getDefaultMessage()));
        paymentServiceCallback.onReversalUnauthorized(paymentResponse);
    }

    @Override
    public void onServiceFailed(CLPaymentResponse paymentResponse) {
        // A failure leaves the session as it is and sets the same two fields before
        // onReversalFailed is called.
        paymentResponse.setMessage(applicationState.getCurrentContext().getResources()
                .getString(CLErrorStatus.ERROR_CONNECTION_TIMED_OUT
                        .getDefaultMessage()));
        paymentResponse.setErrorMessage(applicationState.getCurrentContext().getResources()
                .getString(CLErrorStatus.ERROR_CONNECTION_TIMED_OUT
                        .getDefaultMessage()));
        paymentServiceCallback.onReversalFailed(paymentResponse);
    }
}
