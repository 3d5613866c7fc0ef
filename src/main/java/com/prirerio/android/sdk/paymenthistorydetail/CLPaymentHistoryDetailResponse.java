package com.prirerio.android.sdk.paymenthistorydetail;

import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

/**
 * Result of a sales history detail request; paymentResponse is null on every non-success path.
 */
public class CLPaymentHistoryDetailResponse extends CLResponse {
    private CLPaymentResponse paymentResponse;

    public CLPaymentResponse getPaymentResponse() {
        return paymentResponse;
    }

    public void setPaymentResponse(CLPaymentResponse paymentResponse) {
        this.paymentResponse = paymentResponse;
    }
}
