/*
 * Lets the void presenter return a finished CLVoidResponse to its handler.
 */
package com.prirerio.android.sdk.payment.voidpayment;

interface CLVoidPaymentHandlerCallback {
    void onGetVoidPaymentResponse(CLVoidResponse clVoidResponse);
}
