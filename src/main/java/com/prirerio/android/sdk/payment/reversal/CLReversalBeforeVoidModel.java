/*
 * Model for the reversal before a void, built on CLServiceModel with CLVoidResponse as its reply
 * type.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.payment.CLServiceModel;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidResponse;

/**
 * REVERSAL before a void. The error response carries the server's error code (5126 = already reversed).
 */
class CLReversalBeforeVoidModel extends CLServiceModel<CLVoidResponse> {

    CLReversalBeforeVoidModel(CLServiceCallback<JSONServiceDTO, CLVoidResponse> callback) {
        super(callback);
    }

    @Override
    protected CLVoidResponse newResponse() {
        // Each reply gets a fresh CLVoidResponse.
        return new CLVoidResponse();
    }

    @Override
    protected void fillError(JSONServiceDTO reply, CLVoidResponse response) {
        // Only the code is copied, so the caller can tell the error codes apart.
        response.setErrorCode(reply.getError().getCode());
    }
}
