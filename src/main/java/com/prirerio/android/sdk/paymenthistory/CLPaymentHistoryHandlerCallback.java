package com.prirerio.android.sdk.paymenthistory;

/**
 * Lets the presenter hand a finished history response back to its handler.
 */
interface CLPaymentHistoryHandlerCallback {
     void onGetTransHistoryResponse(CLPaymentHistoryResponse response);
}
