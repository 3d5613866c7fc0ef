/*
 * Steps of a card payment flow that an implementation reacts to: reader results, whether success
 * or failure and with a dip-card flag, confirmation, TC advice, transaction errors or failures,
 * and card removal.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLPayment;

public interface ICLPaymentFlow {
    void onInitPayment(String readerResponse, boolean isDipCard, CLPayment payment);

    void onConfirmPayment();

    void onGetReaderResponseFailedByReader(String failedMessage, String failedCode, boolean isDipCard);

    void onGetReaderResponseFailed(String failedMessage, boolean isDipCard);

    void doTcAdvice();

    void onTransactionError();

    void onTransactionFailed();

    void onRemoveCard();
}
