/*
 * Entry point for voiding a payment. doVoidPayment checks the entered credentials and the payment,
 * then checks the request, and only then starts the presenter. Validation failures, the onHandle
 * overrides for an invalid session or no network, and presenter results all end at
 * ICLVoidService.onGetVoidResponse. The voidResponse field is shared by these paths, and each
 * doVoidPayment call replaces it.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.model.CLUser;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

public class CLVoidPaymentHandler extends CLBaseRequestHandler implements CLVoidPaymentHandlerCallback,
        ICLVoidPaymentHandler {

    /**
     * Built with this handler as its callback, so presenter results come back through
     * onGetVoidPaymentResponse.
     */
    private CLVoidPaymentPresenter voidPresenter;
    private ICLVoidService voidService;
    /**
     * A new object is made for each doVoidPayment call; the validation messages and the onHandle
     * overrides write into it.
     */
    private CLVoidResponse voidResponse;

    public CLVoidPaymentHandler(Context context, ICLVoidService voidService) {
        super(context);
        this.voidService = voidService;
        voidPresenter = new CLVoidPaymentPresenter(applicationState, this);
    }

    @Override
    public void doVoidPayment(String userName, String password, CLPaymentResponse paymentResponse) {
        voidResponse = new CLVoidResponse();
        // Because && short-circuits, isRequestValid runs only after the data checks pass. The user
        // object is built from the entered name and password.
        if (isDataValid(userName, password, paymentResponse) && isRequestValid()) {
            CLUser user = new CLUser(userName, password);
            voidPresenter.doVoidPayment(user, paymentResponse.getTransactionId());
        }
    }

    private boolean isDataValid(String userName, String password, CLPaymentResponse paymentResponse) {
        boolean status = false;
        // Success is set false before any check, so every rejecting branch answers with a failure.
        // The checks run in order: user name, password, transaction id, then cash type. Only the
        // first failing check sends its message. For example, an empty user name and an empty
        // password produce only the user-name message.
        voidResponse.setSuccess(false);
        if (TextUtils.isEmpty(userName)) {
            voidResponse.setMessage(context.getResources().getString(R.string.username_is_mandatory));
            onGetVoidPaymentResponse(voidResponse);
        } else if (TextUtils.isEmpty(password)) {
            voidResponse.setMessage(context.getResources().getString(R.string.password_is_mandatory));
            onGetVoidPaymentResponse(voidResponse);
        } else if (TextUtils.isEmpty(paymentResponse.getTransactionId())) {
            voidResponse.setMessage(context.getResources().getString(R.string.transaction_id_is_mandatory));
            onGetVoidPaymentResponse(voidResponse);
        } else if (paymentResponse.getTransactionType() == TransactionType.CASH) {
            voidResponse.setMessage(context.getResources().getString(R.string.cash_cannot_be_voided));
            onGetVoidPaymentResponse(voidResponse);
        } else {
            status = true;
        }
        return status;
    }

    @Override
    protected void onHandleSessionNotValid() {
        // This writes into the same response object that doVoidPayment created for the current
        // call.
        voidResponse.setMessage(createSessionNotValidError());
        voidResponse.setSuccess(createFailedStatus());
        voidService.onGetVoidResponse(voidResponse);
    }

    @Override
    protected void onHandleNoNetwork() {
        voidResponse.setMessage(createNoNetworkError());
        voidResponse.setSuccess(createFailedStatus());
        voidService.onGetVoidResponse(voidResponse);
    }

    @Override
    public void onGetVoidPaymentResponse(CLVoidResponse clVoidResponse) {
        voidService.onGetVoidResponse(clVoidResponse);
    }
}
