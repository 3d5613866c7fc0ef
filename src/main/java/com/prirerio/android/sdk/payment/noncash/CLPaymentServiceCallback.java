/*
 * Receives the outcome of each payment-related server request. Init payment, confirm payment,
 * reversal before payment, reversal and TC advice each have four methods: success, failure,
 * unauthorized and error; reader-not-linked adds one more. The presenters in the document set the
 * text on the CLPaymentResponse before calling these methods, so implementations read the text
 * from the response instead of building it.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

/**
 * Callbacks for the results of init payment, confirm payment, reversal before payment,
 * reversal payment, reader not linked and TC advice.
 */
public interface CLPaymentServiceCallback {

    /**
     * In the presenters shown, a success method is called only after the session has been updated
     * from the server DTO, and an unauthorized method only after the session has been revoked.
     */
    void onInitPaymentSuccess(JSONServiceDTO responseDTO, CLPaymentResponse paymentResponse);

    void onInitPaymentFailure(CLPaymentResponse paymentResponse);

    void onInitPaymentUnAuthorized(CLPaymentResponse paymentResponse);

    void onInitPaymentError(JSONServiceDTO responseDTO, CLPaymentResponse paymentResponse);

    void onConfirmPaymentSuccess(JSONServiceDTO responseDTO, CLPaymentResponse paymentResponse);

    void onConfirmPaymentFailed(CLPaymentResponse paymentResponse);

    void onConfirmPaymentUnauthorized(CLPaymentResponse paymentResponse);

    void onConfirmPaymentError(JSONServiceDTO responseDTO, CLPaymentResponse paymentResponse);

    /**
     * This is the only success method that gets no CLPaymentResponse; the reversal-before-payment
     * presenter passes it the server DTO alone.
     */
    void onReversalBeforePaymentSuccess(JSONServiceDTO responseDTO);

    void onReversalBeforePaymentFailure(CLPaymentResponse paymentResponse);

    void onReversalBeforePaymentUnauthorized(CLPaymentResponse paymentResponse);

    void onReversalBeforePaymentError(JSONServiceDTO dto, CLPaymentResponse paymentResponse);

    void onReversalSuccess(JSONServiceDTO responseDTO,
                           CLPaymentResponse paymentResponse);

    void onReversalFailed(CLPaymentResponse paymentResponse);

    void onReversalUnauthorized(CLPaymentResponse paymentResponse);

    void onReversalError(JSONServiceDTO responseDTO, CLPaymentResponse paymentResponse);

    void onReaderNotLinked(JSONServiceDTO responseDTO, CLPaymentResponse paymentResponse);

    void onTCAdviceSuccess(JSONServiceDTO responseDTO,
                           CLPaymentResponse paymentResponse);

    void onTCAdviceFailed(CLPaymentResponse paymentResponse);

    void onTCAdviceUnAuthorized(CLPaymentResponse paymentResponse);

    /**
     * Unlike the other error methods, this one gets no DTO; the TC advice presenter has already
     * put the resolved error text into the response message.
     */
    void onTCAdviceError(CLPaymentResponse paymentResponse);
}
