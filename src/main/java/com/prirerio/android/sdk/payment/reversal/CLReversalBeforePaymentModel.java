/*
 * Model that sends the reversal request of a saved transaction through CLPaymentResponseModel, so
 * its replies reach the callback as CLPaymentResponse outcomes.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponseModel;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

/**
 * REVERSAL of a saved transaction before a new payment starts.
 */
class CLReversalBeforePaymentModel extends CLPaymentResponseModel implements ICLReversalBeforePaymentModel {

    CLReversalBeforePaymentModel(CLServiceCallback<JSONServiceDTO, CLPaymentResponse> callback) {
        super(callback);
    }

    @Override
    public void doReversalBeforePayment(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String url, JSONServiceDTO dto, CLKeyJCE keyJCE) {
        // The request goes to the url given here; dto must already be built as a reversal, since
        // nothing is added to it.
        doProceedRequest(jsonHttpUtil, sessionKey, url, dto, keyJCE);
    }
}
