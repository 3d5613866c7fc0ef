/*
 * Runs a confirmed void, with a recovery step built on stored failed-transaction records.
 * doVoidPayment first reverses the first stored record through CLReversalBeforeVoidPresenter, and
 * the void is sent only after that reversal succeeds. Before sending the void, a record for the
 * transaction is stored unless one already exists. Each server answer to the void deletes the
 * record held in transactionFailed. A transport failure instead sends a reversal through
 * CLReversalVoidPresenter. Every path ends at voidCallback. The user, transId, transactionFailed
 * and isReversalRetried fields belong to the current call, so a second doVoidPayment call
 * overwrites them.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.model.CLUser;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailedModel;
import com.prirerio.android.sdk.payment.reversal.CLReversalBeforeVoidPresenter;
import com.prirerio.android.sdk.payment.reversal.CLReversalVoidPresenter;
import com.prirerio.android.sdk.payment.reversal.ICLReversalBeforeVoidPresenter;
import com.prirerio.android.sdk.payment.reversal.ICLReversalVoid;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.util.CLDateUtil;
import com.prirerio.android.sdk.util.CLLoggingHelper;

import java.util.List;

class CLVoidPaymentPresenter extends CLBasePresenter implements CLVoidPaymentServiceCallback, ICLVoidPaymentPresenter {

    private static final String TAG = "CLVoidPaymentPresenter";
    /**
     * Created once, with this presenter as its callback, and reused for every void.
     */
    private ICLServiceModel voidModel;
    private CLUser user;
    private String transId;
    private CLVoidPaymentHandlerCallback voidCallback;
    private CLPaymentFailedModel transactionFailedModel;
    private CLPaymentFailed transactionFailed;
    /**
     * Limits the reversal-before-void to one retry in each doVoidPayment call.
     */
    private boolean isReversalRetried;

    CLVoidPaymentPresenter(ICLApplicationState applicationState, CLVoidPaymentHandlerCallback voidCallback) {
        super(applicationState);
        this.voidCallback = voidCallback;
        this.voidModel = new CLVoidModel(this);
    }

    @Override
    public void doVoidPayment(CLUser user, String transId) {
        this.user = user;
        this.transId = transId;
        isReversalRetried = false;

        // The model is rebuilt on the current context for each call; doVoidTransactionRequest and
        // the delete calls use it later.
        transactionFailedModel = new CLPaymentFailedModel(applicationState.getCurrentContext());
        List<CLPaymentFailed> transactionFails = transactionFailedModel.readAll();

        // Only the first stored record is handled in each call, and any others stay stored. Record
        // types other than PAYMENT and VOID keep the reversal mode they were stored with.
        if (transactionFails.size() > 0) {
            transactionFailed = transactionFails.get(0);
            if (transactionFailed.getTransactionType().equals(CLPaymentFailedModel.FailedTransactionType.PAYMENT.toString())) {
                transactionFailed.setReversalMode("S");
            } else if (transactionFailed.getTransactionType().equals(CLPaymentFailedModel.FailedTransactionType.VOID.toString())) {
                transactionFailed.setReversalMode("V");
            }
            doReversalBeforeVoid(transactionFailed);
        } else {
            doVoidTransactionRequest();
        }

    }

    private void doReversalBeforeVoid(CLPaymentFailed transactionFailed) {
        // A new reversal presenter is made for each attempt, and it reports back to the
        // onReversalBeforeVoid methods.
        ICLReversalBeforeVoidPresenter reversalBeforeVoidPresenter = new CLReversalBeforeVoidPresenter(applicationState, this);
        reversalBeforeVoidPresenter.doReversalBeforeVoid(transactionFailed);
    }

    private void doVoidTransactionRequest() {
        // An empty status means no record is stored for this id and user. In that case a record is
        // written before the request, so a void that never completes is still stored when the next
        // call reads the records. If a record already exists, transactionFailed keeps whatever it
        // held.
        String voidStatus = transactionFailedModel.getStatusByTransactionId(transId, applicationState.getUser().getUserId());

        if (voidStatus.equals("")) {
            doInsertFailedTransaction(transId);
        }

        JSONServiceDTO dto = getVoidDto();
        String url = applicationState.getPropertyHolder().getHostUrl();
        voidModel.doProceedRequest(applicationState.getJsonHttpUtil(), applicationState.getSessionKey(), url, dto,
                applicationState.getKeyJCE());
    }

    private JSONServiceDTO getVoidDto() {
        JSONServiceDTO dto = new JSONServiceDTO();
        dto.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        dto.setUserID(applicationState.getUser().getUserId());
        // The credentials entered in the handler are sent as PIN and admin, while userID is the
        // logged-in user.
        dto.setUserPIN(user.getPin());
        dto.setUserAdmin(user.getUserId());
        dto.setServiceName(ServiceName.CONFIRM_VOID.name());
        dto.setTransactionID(this.transId);
        dto.setClientTransactionTimeZone(CLDateUtil.getGMTCode());
        return dto;
    }

    @Override
    public void onReversalBeforeVoidSuccess(JSONServiceDTO serviceDTO, CLVoidResponse clVoidResponse) {
        // This runs before doVoidTransactionRequest, which reads the session key from application
        // state.
        super.updateSession(serviceDTO);
        // Deletes the record held in the transactionFailed field: the stored record doVoidPayment
        // just reversed.
        if (doDeleteLastSavedTransaction() > 0) {
            CLLoggingHelper.verbose(TAG, "Delete after reversal before payment");
        }
        doVoidTransactionRequest();
    }

    private long doInsertFailedTransaction(String transactionID) {
        // transactionFailed now points to this new record, so every later delete in this call
        // targets it.
        transactionFailed = new CLPaymentFailed();
        transactionFailed.setMobileUser(applicationState.getUser().getUserId());
        transactionFailed.setTransactionId(transactionID);
        transactionFailed.setReversalMode("V");
        return transactionFailedModel.create(transactionFailed);
    }

    private int doDeleteLastSavedTransaction() {
        // Returns the delete count; callers only log when it is above zero.
        return transactionFailedModel.delete(transactionFailed);
    }

    @Override
    public void onReversalBeforeVoidError(CLVoidResponse clVoidResponse) {
        // The record is dropped only when the server reports that the transaction is already
        // reversed. Any other error keeps it for the next attempt. The void itself is not sent.
        if (clVoidResponse.getErrorCode() == CLErrorStatus.APPLICATION_TRANSACTION_REVERSED.getCode()) {
            doDeleteLastSavedTransaction();
        }
        voidCallback.onGetVoidPaymentResponse(clVoidResponse);
    }

    @Override
    public void onReversalBeforeVoidUnauthorized(CLVoidResponse clVoidResponse) {
        // The void is not sent, and the stored record is left in place.
        super.revokeSession();
        voidCallback.onGetVoidPaymentResponse(clVoidResponse);
    }

    @Override
    public void onReversalBeforeVoidFailure(CLVoidResponse clVoidResponse) {
        // A transport failure of the reversal retries it once. A second failure is answered, and
        // the record stays stored for the next void.
        if (!isReversalRetried) {
            // For example, the first failure sets the flag and resends the same record; a second
            // failure reaches the else branch.
            isReversalRetried = true;
            doReversalBeforeVoid(transactionFailed);
        } else {
            voidCallback.onGetVoidPaymentResponse(clVoidResponse);
        }
    }

    @Override
    public void onReversalVoidError(CLVoidResponse voidResponse) {
        // Applies the same already-reversed rule to the reversal sent after a transport failure of
        // this void.
        if (voidResponse.getErrorCode() == CLErrorStatus.APPLICATION_TRANSACTION_REVERSED.getCode()) {
            doDeleteLastSavedTransaction();
        }
        voidCallback.onGetVoidPaymentResponse(voidResponse);
    }

    @Override
    public void onReversalVoidSuccess(JSONServiceDTO result, CLVoidResponse voidResponse) {
        super.updateSession(result);
        if (doDeleteLastSavedTransaction() > 0) {
            CLLoggingHelper.verbose(TAG, "Reversal void berhasil");
        }
        voidCallback.onGetVoidPaymentResponse(voidResponse);
    }

    @Override
    public void onReversalVoidFailure(CLVoidResponse voidResponse) {
        voidCallback.onGetVoidPaymentResponse(voidResponse);
    }

    @Override
    public void onReversalVoidUnauthorized(CLVoidResponse voidResponse) {
        super.revokeSession();
        voidCallback.onGetVoidPaymentResponse(voidResponse);
    }

    @Override
    public void onServiceError(JSONServiceDTO dto, CLVoidResponse voidResponse) {
        // The error code in the returned DTO chooses the string resource for the message.
        voidResponse.setMessage(applicationState.getCurrentContext().getResources().getString(
                CLErrorStatus.getErrorStatusByCode(dto.getError().getCode())));
        // The record is deleted for every server error, before the permission check runs.
        if (doDeleteLastSavedTransaction() > 0) {
            CLLoggingHelper.verbose(TAG, "Delete after onVoidPaymentError");
        }
        // A missing void-and-settlement permission also revokes the session. The code compared
        // here is the one CLVoidModel copied from this reply's error.
        if (voidResponse.getErrorCode() == CLErrorStatus.APPLICATION_MOBILE_USER_NO_VOID_AND_SETTLEMENT_PERMISSION.getCode()) {
            super.revokeSession();
        }
        voidCallback.onGetVoidPaymentResponse(voidResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO serviceDTO, CLVoidResponse voidResponse) {
        super.updateSession(serviceDTO);
        // The message joins the status label and the approval text for the request status, for
        // example "<status label>: <approval message>".
        voidResponse.setMessage(String.format("%s: %s", applicationState.getCurrentContext().getResources().getString(R.string.payment_status_info),
                ApprovalStatus.getApprovalCode(serviceDTO.getRequestStatus()).getMessage()));
        if (doDeleteLastSavedTransaction() > 0) {
            CLLoggingHelper.verbose(TAG, "Delete after void success");
        }
        voidCallback.onGetVoidPaymentResponse(voidResponse);
    }

    @Override
    public void onServiceUnauthorized(CLVoidResponse voidResponse) {
        // The session is revoked before the record is deleted and the caller is answered.
        super.revokeSession();
        voidResponse.setMessage(unAuthorizedResponseMessage());
        if (doDeleteLastSavedTransaction() > 0) {
            CLLoggingHelper.verbose(TAG, "Delete after onVoidPaymentUnauthorized");
        }
        voidCallback.onGetVoidPaymentResponse(voidResponse);
    }

    @Override
    public void onServiceFailed(CLVoidResponse voidResponse) {
        // The outcome of the void is unknown here, so a reversal of the same transaction is sent.
        // The caller is answered later, from the onReversalVoid methods.
        voidResponse.setMessage(failedResponseMessage());
        ICLReversalVoid reversalVoid = new CLReversalVoidPresenter(applicationState, this);
        reversalVoid.doReversalVoid(transId);
    }

}
