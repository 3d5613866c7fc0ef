package com.prirerio.android.sdk.paymenthistory;

/**
 * Requests one page of the logged-in user's sales history, filtered by up to two search terms.
 */
public interface ICLPaymentHistoryHandler {
    void doGetSalesHistory(int page, String firstSearchTerm, String secondSearchTerm);
}
