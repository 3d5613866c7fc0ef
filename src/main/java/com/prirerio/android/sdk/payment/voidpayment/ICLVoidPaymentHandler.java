package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.payment.CLPaymentResponse;

/**
 * Voids a card payment with a supervisor's user name and password.
 */
public interface ICLVoidPaymentHandler {
    void doVoidPayment(String userName, String password, CLPaymentResponse paymentResponse);
}
