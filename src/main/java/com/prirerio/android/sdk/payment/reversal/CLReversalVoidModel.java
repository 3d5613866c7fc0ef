package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidResponse;

/**
 * REVERSAL of a void that got no usable reply: the same request and replies as the reversal before a void.
 */
class CLReversalVoidModel extends CLReversalBeforeVoidModel {

    CLReversalVoidModel(CLServiceCallback<JSONServiceDTO, CLVoidResponse> callback) {
        super(callback);
    }
}
