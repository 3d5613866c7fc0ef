/*
 * Callback set for the void flow. The inherited methods report the void itself, and each reversal
 * adds its own success, error, unauthorized and failure methods.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;

/**
 * Outcomes of the void request plus those of the two reversals that can surround it.
 */
public interface CLVoidPaymentServiceCallback extends CLServiceCallback<JSONServiceDTO, CLVoidResponse> {
    void onReversalBeforeVoidSuccess(JSONServiceDTO serviceDTO, CLVoidResponse clVoidResponse);

    /**
     * The error methods get no reply dto, so anything they need must already be on the response.
     */
    void onReversalBeforeVoidError(CLVoidResponse clVoidResponse);

    void onReversalBeforeVoidUnauthorized(CLVoidResponse clVoidResponse);

    void onReversalBeforeVoidFailure(CLVoidResponse clVoidResponse);

    void onReversalVoidSuccess(JSONServiceDTO result, CLVoidResponse voidResponse);

    void onReversalVoidError(CLVoidResponse voidResponse);

    void onReversalVoidUnauthorized(CLVoidResponse voidResponse);

    void onReversalVoidFailure(CLVoidResponse voidResponse);
}
