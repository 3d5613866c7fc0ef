/*
 * Contract for reversing a void, identified by its transaction id.
 */
package com.prirerio.android.sdk.payment.reversal;

public interface ICLReversalVoid {
    void doReversalVoid(String transId);
}
