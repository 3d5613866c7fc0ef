package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.payment.CLPaymentResponse;

/**
 * callback interface for payment success, payment failed, reader and signature responses.
 */
public interface CLPaymentHandlerCallback {
    /**
     * to handle if there is payment success response
     *
     * @param paymentResponse payment response
     */
    void onGetPaymentSuccessResponse(CLPaymentResponse paymentResponse);

    /**
     * to handle if there is payment failed response
     *
     * @param paymentResponse payment response
     */
    void onGetPaymentFailedResponse(CLPaymentResponse paymentResponse);

    /**
     * handle reader response
     *
     * @param paymentResponse CLPaymentResponse
     */
    public void onGetReaderResponse(CLPaymentResponse paymentResponse);

    /**
     * invoke to provide signature
     *
     * @param provideSignMessage signature message
     */
    void onProvideSignature(String provideSignMessage);
}
