package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.payment.CLPaymentResponse;

/**
 * Interface for payment activity / fragment.
 */
public interface ICLPaymentService {

    /**
     * Callback for payment transaction responses
     *
     * @param paymentResponse {@link CLPaymentResponse}
     */
    void onGetPaymentResponse(CLPaymentResponse paymentResponse);

    /**
     * Callback for reader companion responses
     *
     * @param paymentResponse {@link CLPaymentResponse}
     */
    void onGetReaderCompanion(CLPaymentResponse paymentResponse);

    /**
     * Callback on signature result
     *
     * @param message Result message
     */
    void onProvideSignature(String message);
}
