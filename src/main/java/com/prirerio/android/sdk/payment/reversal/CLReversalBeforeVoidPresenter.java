/*
 * Reverses a failed transaction before a void and reports the outcome to a void payment callback
 * through a CLVoidResponse. One CLReversalBeforeVoidModel is created in the constructor, with this
 * presenter as its callback, and every doReversalBeforeVoid call reuses it. Each call builds a
 * REVERSAL DTO and sends it with the HTTP helper, session key, host URL and key from the
 * application state. The answer comes back through the onService methods, which set the response
 * message and call the matching onReversalBeforeVoid method.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidPaymentServiceCallback;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

/**
 * Presenter for the reversal before void request.
 */
public class CLReversalBeforeVoidPresenter extends CLBasePresenter implements
        CLServiceCallback<JSONServiceDTO, CLVoidResponse>, ICLReversalBeforeVoidPresenter {

    /**
     * Void payment handler call back / controller
     */
    private CLVoidPaymentServiceCallback voidPaymentHandlerCallback;

    /**
     * Reversal before void model
     */
    private CLReversalBeforeVoidModel reversalBeforeVoidModel;

    /**
     * Constructor for application flow
     *
     * @param applicationState        Application state
     * @param voidPaymentHandlerCallback Void payment handler call back / controller
     */
    public CLReversalBeforeVoidPresenter(ICLApplicationState applicationState, CLVoidPaymentServiceCallback voidPaymentHandlerCallback) {
        super(applicationState);
        this.voidPaymentHandlerCallback = voidPaymentHandlerCallback;
        // The model is built once, so every request from this presenter goes through the same
        // model instance.
        reversalBeforeVoidModel = new CLReversalBeforeVoidModel(this);
    }

    @Override
    public void doReversalBeforeVoid(CLPaymentFailed transactionFailed) {
        JSONServiceDTO reversalDTO = getReversalDto(transactionFailed);
        String hostURL = applicationState.getPropertyHolder().getHostUrl();
        reversalBeforeVoidModel.doProceedRequest(applicationState
                        .getJsonHttpUtil(), applicationState.getSessionKey(), hostURL,
                reversalDTO, applicationState.getKeyJCE());
    }

    private JSONServiceDTO getReversalDto(CLPaymentFailed transactionFailed) {
        JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
        jsonServiceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
        // The mode rule matches the payment-side reversal. S parses the ID with Long.valueOf, so a
        // non-numeric ID throws. V sends the ID as given: V with ID abc sets mode V and
        // transaction ID abc without parsing. Any other mode sets neither field.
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
        // Only the service name and bill ID follow the mode branch. Unlike the payment-side
        // reversal DTOs, no merchant transaction ID is set.
        jsonServiceDTO.setServiceName(ServiceName.REVERSAL.name());
        jsonServiceDTO.setBillID(transactionFailed.getBillID());
        return jsonServiceDTO;
    }

    @Override
    public void onServiceError(JSONServiceDTO serviceDTO, CLVoidResponse voidResponse) {
        // The error text comes from the error code through CLErrorStatus. The callback gets only
        // the void response, not the DTO.
        voidResponse.setMessage(applicationState
                .getCurrentContext().getResources().getString(CLErrorStatus.getErrorStatusByCode(serviceDTO
                        .getError().getCode())));
        voidPaymentHandlerCallback.onReversalBeforeVoidError(voidResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO serviceDTO, CLVoidResponse voidResponse) {
        // The session is updated before the callback runs. The callback gets both the DTO and the
        // response carrying the reversal_before_void_success_info text.
        super.updateSession(serviceDTO);
        voidResponse
                .setMessage(applicationState.getCurrentContext().getResources()
                        .getString(R.string.reversal_before_void_success_info));
        voidPaymentHandlerCallback.onReversalBeforeVoidSuccess(serviceDTO, voidResponse);
    }

    @Override
    public void onServiceUnauthorized(CLVoidResponse voidResponse) {
        // The session is revoked before the unauthorized callback runs. The text comes from the
        // base presenter's helper.
        super.revokeSession();
        voidResponse.setMessage(unAuthorizedResponseMessage());
        voidPaymentHandlerCallback.onReversalBeforeVoidUnauthorized(voidResponse);
    }

    @Override
    public void onServiceFailed(CLVoidResponse voidResponse) {
        // A failure keeps the session and uses the base presenter's failed-response text.
        voidResponse.setMessage(failedResponseMessage());
        voidPaymentHandlerCallback.onReversalBeforeVoidFailure(voidResponse);
    }
}
