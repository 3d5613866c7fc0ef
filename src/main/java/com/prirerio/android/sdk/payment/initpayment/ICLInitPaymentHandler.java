/*
 * Entry point a caller uses to start a payment from a CLPayment.
 */
package com.prirerio.android.sdk.payment.initpayment;

import com.prirerio.android.sdk.CLPayment;

public interface ICLInitPaymentHandler {
    void doInitPayment(CLPayment payment);
}
