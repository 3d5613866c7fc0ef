/*
 * Sends a reversal in mode "V" for one transaction id and hands the result to a
 * CLVoidPaymentServiceCallback. doReversalVoid builds the request and passes it to a new
 * CLReversalVoidModel, together with the session key, host URL and key from application state. The
 * model reports back through the four CLServiceCallback methods. Each of those sets a message on
 * the response and forwards it to the matching onReversalVoid method. Success refreshes the
 * session first, and unauthorized revokes it first.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidPaymentServiceCallback;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLReversalVoidPresenter extends CLBasePresenter implements CLServiceCallback<JSONServiceDTO, CLVoidResponse>,
        ICLReversalVoid {

    /**
     * Receives every outcome; CLVoidPaymentPresenter passes itself here when a void request fails
     * in transport.
     */
    private CLVoidPaymentServiceCallback voidPaymentHandlerCallback;

    public CLReversalVoidPresenter(ICLApplicationState applicationState, CLVoidPaymentServiceCallback voidPaymentHandlerCallback) {
        super(applicationState);
        this.voidPaymentHandlerCallback = voidPaymentHandlerCallback;
    }

    @Override
    public void doReversalVoid(String transId) {
        JSONServiceDTO dto = getReversalVoidDto(transId);
        String url = applicationState.getPropertyHolder().getHostUrl();
        // A new model is made for each reversal, with this presenter as its callback, so its
        // replies arrive in the on-service methods below.
        ICLServiceModel reversalVoidModel = new CLReversalVoidModel(this);
        reversalVoidModel.doProceedRequest(applicationState.getJsonHttpUtil(), applicationState.getSessionKey(), url, dto,
                applicationState.getKeyJCE());
    }

    private JSONServiceDTO getReversalVoidDto(String transId) {
        JSONServiceDTO dto = new JSONServiceDTO();
        dto.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        dto.setUserID(applicationState.getUser().getUserId());
        // Mode "V" is the same mode CLVoidPaymentPresenter gives to the records it stores for
        // voids.
        dto.setReversalMode("V");
        dto.setServiceName(ServiceName.REVERSAL.name());
        dto.setTransactionID(transId);
        return dto;
    }

    @Override
    public void onServiceError(JSONServiceDTO dto, CLVoidResponse voidResponse) {
        // The error code in the returned DTO is mapped by CLErrorStatus to a string resource,
        // which is then read from the current context's resources.
        voidResponse.setMessage(applicationState.getCurrentContext().getResources().getString(
                CLErrorStatus.getErrorStatusByCode(dto.getError().getCode())));
        voidPaymentHandlerCallback.onReversalVoidError(voidResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO serviceDTO, CLVoidResponse voidResponse) {
        // The session is updated from the reply before the callback runs, so the callback sees the
        // refreshed session state.
        super.updateSession(serviceDTO);
        voidResponse.setMessage(applicationState.getCurrentContext().getResources().getString(R.string.reversal_void_success_info));
        voidPaymentHandlerCallback.onReversalVoidSuccess(serviceDTO, voidResponse);
    }

    @Override
    public void onServiceUnauthorized(CLVoidResponse voidResponse) {
        // The session is revoked before the callback is told, so the callback never runs against
        // the old session.
        super.revokeSession();
        voidResponse.setMessage(unAuthorizedResponseMessage());
        voidPaymentHandlerCallback.onReversalVoidUnauthorized(voidResponse);
    }

    @Override
    public void onServiceFailed(CLVoidResponse voidResponse) {
        voidResponse.setMessage(failedResponseMessage());
        voidPaymentHandlerCallback.onReversalVoidFailure(voidResponse);
    }
}
