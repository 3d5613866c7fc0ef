/*
 * Carries the detail response and its image reference from presenter to handler.
 */
package com.prirerio.android.sdk.paymenthistorydetail;

interface CLPaymentHistoryDetailHandlerCallback {
    void onGetTransHistoryDetailResponse(String itemImage, CLPaymentHistoryDetailResponse transHistoryDetailResponse);

}
