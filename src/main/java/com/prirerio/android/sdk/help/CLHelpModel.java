package com.prirerio.android.sdk.help;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.payment.CLServiceModel;

/**
 * HELP_MESSAGE model: the common reply dispatch of CLServiceModel, no extra reply fields.
 */
class CLHelpModel extends CLServiceModel<CLHelpResponse> {

    CLHelpModel(CLServiceCallback<JSONServiceDTO, CLHelpResponse> callback) {
        super(callback);
    }

    @Override
    protected CLHelpResponse newResponse() {
        return new CLHelpResponse();
    }
}
