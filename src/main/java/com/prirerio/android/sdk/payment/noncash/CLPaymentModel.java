/*
 * Model for START_PAYMENT that reuses CLPaymentResponseModel's request sending and reply handling
 * and adds only the ICLPaymentModel entry point.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLServiceCallbackPayment;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponseModel;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

/**
 * START_PAYMENT model.
 */
class CLPaymentModel extends CLPaymentResponseModel implements ICLPaymentModel {

    CLPaymentModel(CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse> callback) {
        super(callback);
    }

    @Override
    public void doStartPayment(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String hostUrl, JSONServiceDTO dto,
                               CLKeyJCE keyJCE, String readerResponse) {
        // readerResponse is not used here; the request goes out exactly as dto is built.
        doProceedRequest(jsonHttpUtil, sessionKey, hostUrl, dto, keyJCE);
    }
}
