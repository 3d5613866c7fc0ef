/*
 * Reverses an earlier failed transaction before a new payment goes ahead and reports the server's
 * answer to the payment callback. doReversalBeforePayment keeps the failed transaction and builds
 * a REVERSAL request DTO from it. It then sends the DTO through a new
 * CLReversalBeforePaymentModel, with this presenter as the callback. The answer arrives in one of
 * the onService methods, which set a message on the CLPaymentResponse and call the matching
 * onReversalBeforePayment method.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.payment.noncash.CLPaymentServiceCallback;
import com.prirerio.android.sdk.service.CLErrorStatus;

/**
 * Presenter for the reversal before payment request.
 */
public class CLReversalBeforePaymentPresenter extends CLBasePresenter implements CLServiceCallback<JSONServiceDTO, CLPaymentResponse>,
        ICLReversalBeforePaymentPresenter {

    private static final String TAG = CLReversalBeforePaymentPresenter.class
            .getSimpleName();

    /**
     * Payment Service callback
     */
    private CLPaymentServiceCallback paymentServiceCallback;

    /**
     * Payment flow reversal transaction failed
     */
    private CLPaymentFailed transactionFailed;

    /**
     * Constructor for application flow
     *
     * @param applicationState       Application state
     * @param paymentServiceCallback Payment service callback
     */
    public CLReversalBeforePaymentPresenter(ICLApplicationState applicationState, CLPaymentServiceCallback paymentServiceCallback) {
        super(applicationState);
        this.paymentServiceCallback = paymentServiceCallback;
    }

    @Override
    public void doReversalBeforePayment(CLPaymentFailed transactionFailed) {
        // The failed transaction is stored on the presenter, replacing any earlier one. The
        // request itself is built from the argument.
        this.transactionFailed = transactionFailed;
        JSONServiceDTO reversalDTO = getReversalDto(transactionFailed);
        String hostURL = applicationState.getPropertyHolder().getHostUrl();
        ICLReversalBeforePaymentModel reversalBeforePaymentModel = new CLReversalBeforePaymentModel(this);
        reversalBeforePaymentModel
                .doReversalBeforePayment(applicationState
                        .getJsonHttpUtil(), applicationState.getSessionKey(), hostURL, reversalDTO, applicationState.getKeyJCE());
    }

    private JSONServiceDTO getReversalDto(CLPaymentFailed transactionFailed) {
        JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
        jsonServiceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
        // The mode is matched without regard to case and sent in upper case. With S, the
        // transaction ID goes out as a numeric request ID, so a non-numeric ID makes Long.valueOf
        // throw NumberFormatException. With V, the ID goes out unchanged as the transaction ID.
        // For example, mode s with ID 1234 gives mode S and request ID 1234L. Any other mode sets
        // neither field, and a null mode throws on this call.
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
        // The service name, bill ID and merchant transaction ID are set for every mode.
        jsonServiceDTO.setServiceName(ServiceName.REVERSAL.name());
        jsonServiceDTO.setBillID(transactionFailed.getBillID());
        jsonServiceDTO.setMerchantTransactionID(transactionFailed.getMerchantTransactionID());
        return jsonServiceDTO;
    }

    @Override
    public void onServiceError(JSONServiceDTO serviceDTO, CLPaymentResponse paymentResponse) {
        // The text comes from the server error code through CLErrorStatus, and the error DTO is
        // passed to the callback as well.
        paymentResponse
                .setMessage(applicationState
                        .getCurrentContext().getResources().getString(CLErrorStatus.getErrorStatusByCode(serviceDTO
                                .getError().getCode())));
        paymentServiceCallback.onReversalBeforePaymentError(serviceDTO, paymentResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO serviceDTO, CLPaymentResponse paymentResponse) {
        // The session is updated before the callback runs. The success text comes from the
        // reversal_before_payment_success resource.
        super.updateSession(serviceDTO);
        paymentResponse
                .setMessage(applicationState.getCurrentContext().getResources()
                        .getString(R.string.reversal_before_payment_success));
        paymentServiceCallback.onReversalBeforePaymentSuccess(serviceDTO);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse paymentResponse) {
        // The session is revoked before the callback runs. The unauthorized and failed texts come
        // from helper methods in the base presenter.
        super.revokeSession();
        paymentResponse.setMessage(unAuthorizedResponseMessage());
        paymentServiceCallback.onReversalBeforePaymentUnauthorized(paymentResponse);
    }

    @Override
    public void onServiceFailed(CLPaymentResponse paymentResponse) {
        // A failure leaves the session untouched and uses the base presenter's failed-response
        // text.
        paymentResponse.setMessage(failedResponseMessage());
        paymentServiceCallback.onReversalBeforePaymentFailure(paymentResponse);
    }
}
