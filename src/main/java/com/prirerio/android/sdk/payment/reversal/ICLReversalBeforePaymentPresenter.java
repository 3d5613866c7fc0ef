/*
 * Contract for reversing a stored transaction before a new payment starts.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;

public interface ICLReversalBeforePaymentPresenter {
    void doReversalBeforePayment(CLPaymentFailed transactionFailed);
}
