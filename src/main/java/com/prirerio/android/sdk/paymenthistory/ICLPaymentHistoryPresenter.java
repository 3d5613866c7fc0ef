/*
 * Declares the paged, two-term sales-history request that the handler delegates.
 */
package com.prirerio.android.sdk.paymenthistory;

interface ICLPaymentHistoryPresenter {
    void doGetSalesHistory(int page, String firstSearchTerm, String secondSearchTerm);
}
