/*
 * Contract for sending a signed payment's confirmation for one transaction id.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLPayment;

interface ICLConfirmPaymentPresenter {
    void doConfirmPayment(String signatureSvg, CLPayment payment, String transactionId);
}
