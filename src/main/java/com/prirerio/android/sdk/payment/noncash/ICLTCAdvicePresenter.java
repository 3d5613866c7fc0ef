/*
 * Contract for sending a TC advice for a transaction with its reader.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;

interface ICLTCAdvicePresenter {
    void doTCAdvice(CLReaderCompanion readerCompanion, String transactionId);
}
