package com.prirerio.android.sdk.paymenthistorydetail;

import com.prirerio.android.sdk.imagehandler.CLDownloadImageResponse;

/**
 * Implemented by the caller: the details first, then the item image download result if any.
 */
public interface ICLPaymentHistoryDetailService {
    void onGetSalesHistoryDetailResponse(CLPaymentHistoryDetailResponse response);

    void onGetSalesHistoryImage(CLDownloadImageResponse response);
}
