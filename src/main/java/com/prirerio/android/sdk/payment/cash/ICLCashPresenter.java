/*
 * Entry point for a cash payment; CLCashPresenter sends it as START_PAYMENT_CASH.
 */
package com.prirerio.android.sdk.payment.cash;

import com.prirerio.android.sdk.CLPayment;

public interface ICLCashPresenter {
    void doPayCash(CLPayment payment);
}
