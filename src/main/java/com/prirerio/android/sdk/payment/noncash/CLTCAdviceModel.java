package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponseModel;

/**
 * TC_ADVICE model; the success response carries the status from requestStatus.
 */
class CLTCAdviceModel extends CLPaymentResponseModel {

    CLTCAdviceModel(CLServiceCallback<JSONServiceDTO, CLPaymentResponse> callback) {
        super(callback);
    }
}
