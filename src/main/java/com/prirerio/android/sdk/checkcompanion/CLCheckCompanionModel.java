package com.prirerio.android.sdk.checkcompanion;

import com.prirerio.android.sdk.payment.CLServiceModel;

/**
 * CHECK_READER model: the common reply dispatch of CLServiceModel, no extra reply fields.
 */
class CLCheckCompanionModel extends CLServiceModel<CLCompanionResponse> {

    CLCheckCompanionModel(CLCheckCompanionServiceCallback callback) {
        super(callback);
    }

    @Override
    protected CLCompanionResponse newResponse() {
        return new CLCompanionResponse();
    }
}
