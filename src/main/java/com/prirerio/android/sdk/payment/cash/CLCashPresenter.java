/*
 * doPayCash builds the request with the same field mapping as INIT_PAYMENT but with
 * START_PAYMENT_CASH, then hands it to a fresh CLPaymentResponseModel with this presenter as
 * callback. The model calls back exactly one of the four CLServiceCallback methods. Each of them
 * sets a user-readable message on the response and forwards it to the single onGetCashResponse.
 * Callers tell outcomes apart by the response's success flag and message.
 */
package com.prirerio.android.sdk.payment.cash;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponseModel;
import com.prirerio.android.sdk.payment.initpayment.CLInitPaymentPresenter;
import com.prirerio.android.sdk.service.CLErrorStatus;

/**
 * Sends a cash payment (START_PAYMENT_CASH): no reader, no verification, no reversal. Every
 * outcome goes to onGetCashResponse; an approved one reads "Your payment is: Approved".
 */
public class CLCashPresenter extends CLBasePresenter implements CLServiceCallback<JSONServiceDTO, CLPaymentResponse>,
        ICLCashPresenter {

    private final CLCashHandlerCallback callback;

    public CLCashPresenter(ICLApplicationState applicationState, CLCashHandlerCallback callback) {
        super(applicationState);
        this.callback = callback;
    }

    @Override
    public void doPayCash(CLPayment payment) {
        // paymentDto reads the payment's location, so a payment without a location model or
        // location fails here with a NullPointerException before any request is sent.
        JSONServiceDTO dto = CLInitPaymentPresenter.paymentDto(applicationState, payment, ServiceName.START_PAYMENT_CASH);
        // A new model per call means no state is shared between two cash requests.
        new CLPaymentResponseModel(this).doProceedRequest(applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(), applicationState.getPropertyHolder().getHostUrl(), dto,
                applicationState.getKeyJCE());
    }

    @Override
    public void onServiceError(JSONServiceDTO dto, CLPaymentResponse response) {
        // The error code is mapped by CLErrorStatus to a string resource id and resolved against
        // the current context's resources.
        response.setMessage(applicationState.getCurrentContext().getResources()
                .getString(CLErrorStatus.getErrorStatusByCode(dto.getError().getCode())));
        callback.onGetCashResponse(response);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO dto, CLPaymentResponse response) {
        // updateSession runs only on this success path; errors and failures leave the session as
        // it was.
        updateSession(dto);
        // Overwrites whatever fill derived from the reply's payment type, so a successful cash
        // response always reads CASH and SALE.
        response.setTransactionType(TransactionType.CASH);
        response.setTransactionNameEnum(CLTransactionNameEnum.SALE);
        // When ApprovalStatus does not recognise requestStatus, the raw text is shown instead:
        // "XYZ" gives a message ending ": XYZ", and a null status prints "null".
        ApprovalStatus status = ApprovalStatus.getApprovalCode(dto.getRequestStatus());
        response.setMessage(String.format("%s: %s", applicationState.getCurrentContext().getResources()
                .getString(R.string.payment_status_info), status != null ? status.getMessage() : dto.getRequestStatus()));
        callback.onGetCashResponse(response);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse response) {
        // The session is revoked before the caller is notified, so the caller sees the revoked
        // state.
        revokeSession();
        response.setMessage(unAuthorizedResponseMessage());
        callback.onGetCashResponse(response);
    }

    @Override
    public void onServiceFailed(CLPaymentResponse response) {
        // No session change on transport failure; only the message is set.
        response.setMessage(failedResponseMessage());
        callback.onGetCashResponse(response);
    }
}
