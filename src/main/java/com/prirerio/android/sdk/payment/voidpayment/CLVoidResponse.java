package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

/**
 * Result of a void. errorCode is the gateway's error code (0 when none); clPaymentResponse carries
 * the voided transaction's status, voided date/time/by and reference number on success.
 */
public class CLVoidResponse extends CLResponse {
    private int errorCode;
    private CLPaymentResponse clPaymentResponse;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setClPaymentResponse(CLPaymentResponse clPaymentResponse) {
        this.clPaymentResponse = clPaymentResponse;
    }
}
