/*
 * Model for reversing a payment that got no answer. It sends through CLPaymentResponseModel, so
 * replies arrive at the CLServiceCallbackPayment callback.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLServiceCallbackPayment;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponseModel;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

/**
 * REVERSAL of a payment that got no answer; the record is only carried along (the presenter's
 * caller deletes it).
 */
class CLReversalPaymentModel extends CLPaymentResponseModel implements ICLReversalPaymentModel {

    CLReversalPaymentModel(CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse> callback) {
        super(callback);
    }

    @Override
    public void doReversalPayment(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String url, JSONServiceDTO dto, CLKeyJCE keyJCE,
                                  CLPaymentFailed transactionFailed) {
        // The request is sent exactly as dto is built; nothing from transactionFailed is copied
        // into it.
        doProceedRequest(jsonHttpUtil, sessionKey, url, dto, keyJCE);
    }
}
