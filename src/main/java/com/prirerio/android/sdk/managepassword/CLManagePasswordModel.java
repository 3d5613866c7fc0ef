package com.prirerio.android.sdk.managepassword;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.payment.CLServiceModel;

/**
 * FORGOT_PASSWORD model: the common reply dispatch of CLServiceModel, no extra reply fields.
 */
class CLManagePasswordModel extends CLServiceModel<CLManagePasswordResponse> {

    CLManagePasswordModel(CLServiceCallback<JSONServiceDTO, CLManagePasswordResponse> callback) {
        super(callback);
    }

    @Override
    protected CLManagePasswordResponse newResponse() {
        return new CLManagePasswordResponse();
    }
}
