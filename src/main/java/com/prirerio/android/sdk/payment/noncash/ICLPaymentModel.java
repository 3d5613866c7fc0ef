/*
 * Contract of the START_PAYMENT model, which sends an already built request with the session key,
 * host URL and key.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

interface ICLPaymentModel {
    /** Sends START_PAYMENT; readerResponse is already in dto's requestContainer. */
    void doStartPayment(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String hostUrl, JSONServiceDTO dto,
                        CLKeyJCE keyJCE, String readerResponse);
}
