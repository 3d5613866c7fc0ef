/*
 * Turns a help message into a service request and maps the service's reply to a user-facing
 * message. doSendMessage fills a JSONServiceDTO from the application state and passes it to a new
 * CLHelpModel, with this presenter as the model's callback. The model then calls one of the four
 * onService methods. Each one writes a message into the response it was given and passes that
 * response to helpCallback. Only the message is written here; the success flag is left as the
 * response arrived.
 */
package com.prirerio.android.sdk.help;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.service.CLErrorStatus;

class CLHelpPresenter extends CLBasePresenter implements  CLServiceCallback<JSONServiceDTO, CLHelpResponse>, ICLHelpPresenter {
    private CLHelpCallback helpCallback;
    private ICLApplicationState applicationState;

    CLHelpPresenter(ICLApplicationState applicationState, CLHelpCallback helpCallback) {
        super(applicationState);
        this.applicationState = applicationState;
        this.helpCallback = helpCallback;
    }

    @Override
    public void doSendMessage(String message) {
        ICLServiceModel helpModel = new CLHelpModel(this);
        String url = applicationState.getPropertyHolder().getHostUrl();
        JSONServiceDTO dto = getHelpMessageDto(message);
        // The request carries the session key and JCE key read from the application state at the
        // moment of sending, along with the configured host URL.
        helpModel.doProceedRequest(applicationState.getJsonHttpUtil(), applicationState.getSessionKey(),
                url, dto, applicationState.getKeyJCE());
    }

    private JSONServiceDTO getHelpMessageDto(String message){
        JSONServiceDTO dto = new JSONServiceDTO();
        dto.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        dto.setUserID(applicationState.getUser().getUserId());
        dto.setHelpMessageContent(message);
        dto.setServiceName(ServiceName.HELP_MESSAGE.name());
        return dto;
    }

    @Override
    public void onServiceError(JSONServiceDTO dtoResponse, CLHelpResponse response) {
        // CLErrorStatus maps the reply's error code to a string resource id, which is then
        // resolved against the current context.
        response.setMessage(applicationState.getCurrentContext().getResources().getString(
                CLErrorStatus.getErrorStatusByCode(dtoResponse.getError().getCode())));
        helpCallback.onGetHelpResponse(response);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO serviceDTO, CLHelpResponse response) {
        // The session is refreshed from the successful reply before the caller is notified.
        super.updateSession(serviceDTO);
        response.setMessage(applicationState.getCurrentContext().getResources().getString(
                R.string.message_send_successfully));
        helpCallback.onGetHelpResponse(response);
    }

    @Override
    public void onServiceUnauthorized(CLHelpResponse response) {
        // The session is revoked before the callback runs, so the caller already sees it gone.
        super.revokeSession();
        response.setMessage(super.unAuthorizedResponseMessage());
        helpCallback.onGetHelpResponse(response);
    }

    @Override
    public void onServiceFailed(CLHelpResponse response) {
        response.setMessage(super.failedResponseMessage());
        helpCallback.onGetHelpResponse(response);
    }
}
