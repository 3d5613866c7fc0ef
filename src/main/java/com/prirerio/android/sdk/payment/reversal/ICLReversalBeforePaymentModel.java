/*
 * Contract of the model that sends a built reversal request to url with the session key and key.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public interface ICLReversalBeforePaymentModel {
    void doReversalBeforePayment(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String url, JSONServiceDTO dto, CLKeyJCE keyJCE);
}
