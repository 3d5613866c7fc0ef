package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLPayment;

/**
 * Operations the payment screen invokes. Receiver registration and location updates come as start
 * and stop pairs, and the reader connection is closed separately.
 */
public interface ICLPaymentHandler {
    /**
     * Do connect to location provider
     */
    void doConnectLocationProvider();

    /**
     * Do update location
     */
    void doUpdateLocation();

    /**
     * Do stop update location
     */
    void doStopUpdateLocation();

    /**
     * Do close connection with reader
     */
    void doCloseCompanionConnection();

    /**
     * Do register receiver
     */
    void doRegisterReceiver();

    /**
     * Do unregister receiver
     */
    void doUnregisterReceiver();

    /**
     * Start payment
     */
    void doStartPayment();

    /**
     * Do logout
     */
    void doLogout();

    /**
     * Do payment
     *
     * @param payment {@link CLPayment}
     */
    void doProceedPayment(CLPayment payment);

    /**
     * Do proceed signature
     *
     * @param signature Signature (SVG)
     */
    void doProceedSignature(String signature);
}
