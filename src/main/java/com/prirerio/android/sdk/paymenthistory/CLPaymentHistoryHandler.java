/*
 * Starts a paged sales-history request and hands every outcome back to the
 * ICLPaymentHistoryService given at construction. doGetSalesHistory builds a fresh
 * CLPaymentHistoryPresenter on each call, with this handler as its callback, and the presenter's
 * result comes back through onGetTransHistoryResponse. The session and network hooks instead fill
 * the handler's own historyResponse.
 */
package com.prirerio.android.sdk.paymenthistory;

import android.content.Context;

import com.prirerio.android.sdk.CLBaseRequestHandler;

public class CLPaymentHistoryHandler extends CLBaseRequestHandler implements CLPaymentHistoryHandlerCallback, ICLPaymentHistoryHandler {

    private ICLPaymentHistoryService transHistory;
    private CLPaymentHistoryResponse historyResponse;

    public CLPaymentHistoryHandler(Context context, ICLPaymentHistoryService transHistory) {
        super(context);
        this.transHistory = transHistory;
    }

    @Override
    public void onGetTransHistoryResponse(CLPaymentHistoryResponse response) {
        transHistory.onGetSalesHistoryResponse(response);
    }

    @Override
    public void doGetSalesHistory(int page, String firstSearchTerm, String secondSearchTerm) {

        // Created before the validity check so the session and network hooks below have a response
        // object to fill. Each call replaces the previous one.
        historyResponse = new CLPaymentHistoryResponse();

        ICLPaymentHistoryPresenter historyPresenter = new CLPaymentHistoryPresenter(applicationState, this);

        if (isRequestValid())
            historyPresenter.doGetSalesHistory(page, firstSearchTerm, secondSearchTerm);

    }

    @Override
    protected void onHandleSessionNotValid() {
        historyResponse.setMessage(createSessionNotValidError());
        historyResponse.setSuccess(createFailedStatus());

        transHistory.onGetSalesHistoryResponse(historyResponse);
    }

    @Override
    protected void onHandleNoNetwork() {
        historyResponse.setMessage(createNoNetworkError());
        historyResponse.setSuccess(createFailedStatus());

        transHistory.onGetSalesHistoryResponse(historyResponse);
    }

}
