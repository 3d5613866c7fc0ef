package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;

import java.util.List;

/**
 * Presenter contract for non-cash payment. The reader companion is passed to each connection call
 * instead of being held. Reversal before payment takes a CLPaymentFailedModel here, while
 * CLReversalBeforePaymentPresenter.doReversalBeforePayment takes a CLPaymentFailed. The list from
 * doCheckReversalBeforePayment holds CLPaymentFailed entries.
 */
interface ICLPaymentPresenter {

    /**
     * Do start non cash payment
     *
     * @param readerCompanion Reader companion
     * @param payment         {@link CLPayment}
     */
    void doStartNonCash(CLReaderCompanion readerCompanion, CLPayment payment);

    /**
     * Check for failed payment transactions that need reversal before payment
     *
     * @param readerResponse Reader response
     * @param failedModel    {@link CLPaymentFailedModel}
     * @param payment        {@link CLPayment}
     * @return List of {@link CLPaymentFailed}
     */
    List<CLPaymentFailed> doCheckReversalBeforePayment(String readerResponse, CLPaymentFailedModel failedModel, CLPayment payment);

    /**
     * Initiate payment
     *
     * @param payment {@link CLPayment}
     */
    void doInitPayment(CLPayment payment);

    /**
     * Proceed signature
     *
     * @param signature Signature (SVG)
     */
    void doProceedSignature(String signature);

    /**
     * Close reader connection
     * @param readerCompanion Reader companion
     */
    void doCloseConnection(CLReaderCompanion readerCompanion);

    /**
     * Register receiver
     * @param readerCompanion {@link CLReaderCompanion}
     */
    void doRegisterReceiver(CLReaderCompanion readerCompanion);

    /**
     * Unregister receiver
     * @param readerCompanion {@link CLReaderCompanion}
     */
    void doUnregisterReceiver(CLReaderCompanion readerCompanion);

    /**
     * Initiate reader connection.
     */
    void doInitReaderConnection();

    /**
     * Do Initiate reversal before payment
     * @param paymentFailedModel {@link CLPaymentFailedModel}
     */
    void doReversalBeforePayment(CLPaymentFailedModel paymentFailedModel);
}
