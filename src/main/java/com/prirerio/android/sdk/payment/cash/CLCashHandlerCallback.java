/*
 * Receives each cash payment outcome from CLCashPresenter: success, error, unauthorized or
 * failure.
 */
package com.prirerio.android.sdk.payment.cash;

import com.prirerio.android.sdk.payment.CLPaymentResponse;

public interface CLCashHandlerCallback {
    void onGetCashResponse(CLPaymentResponse response);
}
