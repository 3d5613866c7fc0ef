package com.prirerio.android.sdk;

/**
 * Payment kinds the merchant may take, as sent by QUERY_LOGIN_PARAM ("paymentCapability").
 */
public class CLPaymentCapability {
    private Boolean cash;
    private Boolean card;
}
