/*
 * Contract for requesting the details of one transaction by its id.
 */
package com.prirerio.android.sdk.paymenthistorydetail;

interface ICLPaymentHistoryDetailPresenter {
    void doGetSalesHistoryDetail(String transactionId);
}
