package com.prirerio.android.sdk.payment;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

/**
 * The request/reply shape shared by the payment-side models (same as CLVoidModel): a reply with an
 * error goes to onServiceError, one without to onServiceSuccess (after fill), 401 to
 * onServiceUnauthorized and anything else to onServiceFailed. Exactly one callback per request.
 */
public abstract class CLServiceModel<R extends CLResponse> extends CLBaseModel implements ICLServiceModel {

    private final CLServiceCallback<JSONServiceDTO, R> callback;

    protected CLServiceModel(CLServiceCallback<JSONServiceDTO, R> callback) {
        this.callback = callback;
    }

    protected abstract R newResponse();

    /** Copies reply fields into a success response. */
    protected void fill(JSONServiceDTO reply, R response) {
    }

    /** Copies reply fields into an error response. */
    protected void fillError(JSONServiceDTO reply, R response) {
    }

    private R response(boolean success, int httpStatusCode) {
        R response = newResponse();
        response.setSuccess(success);
        response.setHttpStatusCode(httpStatusCode);
        return response;
    }

    @Override
    public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String url, JSONServiceDTO dto, CLKeyJCE keyJCE) {
        new CLRequestObjectTask<JSONServiceDTO>(url) {
            @Override
            protected void onSuccess(JSONServiceDTO result) {
                if (result.getError() != null) {
                    R response = response(isFalse(), okHttpStatus());
                    fillError(result, response);
                    callback.onServiceError(result, response);
                } else {
                    R response = response(isTrue(), okHttpStatus());
                    fill(result, response);
                    callback.onServiceSuccess(result, response);
                }
            }

            @Override
            protected void onFailed(int httpStatusCode) {
                callback.onServiceFailed(response(isFalse(), httpStatusCode));
            }

            @Override
            protected void onUnauthorized(int httpStatusCode, JSONServiceDTO result) {
                callback.onServiceUnauthorized(response(isFalse(), httpStatusCode));
            }
        }.post(jsonHttpUtil, dto, sessionKey, keyJCE);
    }
}
