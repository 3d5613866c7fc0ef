/*
 * Turns a reader check into a CHECK_READER request, sends it through a new CLCheckCompanionModel,
 * and converts each model outcome into a message on a CLCompanionResponse before passing it to the
 * handler callback. Success updates the session and an unauthorized reply revokes it before the
 * response goes out. Apart from the not-valid case, the model supplies the response object and the
 * presenter sets only its message.
 */
package com.prirerio.android.sdk.checkcompanion;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.service.CLErrorStatus;

class CLCheckCompanionPresenter extends CLBasePresenter implements CLCheckCompanionServiceCallback, ICLCheckCompanionPresenter {
    private CLCheckCompanionHandlerCallback checkCallback;

    CLCheckCompanionPresenter(ICLApplicationState applicationState, CLCheckCompanionHandlerCallback clCheckCompanionHandler) {
        super(applicationState);
        this.checkCallback = clCheckCompanionHandler;
    }

    @Override
    public void doCheckCompanion(CLReaderCompanion readerCompanion) {
        // A new model is built per call with this presenter as its callback, so replies to this
        // request arrive in the methods below.
        ICLServiceModel checkCompanionModel = new CLCheckCompanionModel(this);
        String url = applicationState.getPropertyHolder().getHostUrl();
        JSONServiceDTO dto = new JSONServiceDTO();
        dto.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        dto.setUserID(applicationState.getUser().getUserId());
        dto.setReaderSerialNo(readerCompanion.getSerialNumber());
        // Sends the constant name "CHECK_READER", not its numeric id 20.
        dto.setServiceName(ServiceName.CHECK_READER.name());
        checkCompanionModel.doProceedRequest(applicationState.getJsonHttpUtil(), applicationState.getSessionKey(), url, dto, applicationState.getKeyJCE());
    }

    @Override
    public void onCheckCompanionNotValid(int message) {
        CLCompanionResponse response = new CLCompanionResponse();
        response.setMessage(applicationState.getCurrentContext().getResources().getString(message));
        response.setSuccess(false);
        checkCallback.onGetCompanionResponse(response);
    }

    @Override
    public void onServiceError(JSONServiceDTO dto, CLCompanionResponse response) {
        // The backend error code is mapped by CLErrorStatus to a string resource id, which is then
        // resolved in the current context.
        response.setMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorStatusByCode(dto.getError().getCode())));
        checkCallback.onGetCompanionResponse(response);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO serviceDTO, CLCompanionResponse response) {
        // Session state is updated from the DTO before the callback fires.
        super.updateSession(serviceDTO);
        response.setMessage(serviceDTO.getRequestStatus());
        checkCallback.onGetCompanionResponse(response);
    }

    @Override
    public void onServiceUnauthorized(CLCompanionResponse response) {
        // The session is revoked before the callback fires.
        super.revokeSession();
        response.setMessage(unAuthorizedResponseMessage());
        checkCallback.onGetCompanionResponse(response);
    }

    @Override
    public void onServiceFailed(CLCompanionResponse response) {
        response.setMessage(failedResponseMessage());
        checkCallback.onGetCompanionResponse(response);
    }
}
