package com.prirerio.android.sdk.payment.voidpayment;

/**
 * Implemented by the caller; receives every void outcome.
 */
public interface ICLVoidService {
    void onGetVoidResponse(CLVoidResponse voidResponse);
}
