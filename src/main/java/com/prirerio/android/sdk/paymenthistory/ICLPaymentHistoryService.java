package com.prirerio.android.sdk.paymenthistory;

/**
 * Implemented by the caller; receives every sales history outcome.
 */
public interface ICLPaymentHistoryService {
    void onGetSalesHistoryResponse(CLPaymentHistoryResponse response);
}
