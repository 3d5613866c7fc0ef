/*
 * Contract for reversing a payment whose stored outcome is unknown.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;

public interface ICLReversalPayment {
    void doReversalPayment(CLPaymentFailed transactionFailed);
}
