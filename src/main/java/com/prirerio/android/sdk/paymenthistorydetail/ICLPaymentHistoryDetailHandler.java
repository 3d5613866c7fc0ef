package com.prirerio.android.sdk.paymenthistorydetail;

/**
 * Requests one transaction's details (and its item image, when it has one).
 */
public interface ICLPaymentHistoryDetailHandler {
    void doGetSalesHistoryDetail(String transId);
}
