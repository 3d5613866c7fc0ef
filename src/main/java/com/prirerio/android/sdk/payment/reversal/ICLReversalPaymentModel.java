/*
 * Contract of the model that sends a built payment reversal request, with the stored failed
 * transaction passed alongside.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public interface ICLReversalPaymentModel {
    void doReversalPayment(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String url, JSONServiceDTO dto, CLKeyJCE keyJCE,
                           CLPaymentFailed transactionFailed);
}
