/*
 * Sends the password-reset request and turns the service outcome into a user-facing message.
 * doChangePassword builds a request carrying the user ID under the FORGOT_PASSWORD service name.
 * It passes that request, with the host URL, session key, HTTP utility and key from the
 * application state, to a CLManagePasswordModel created with this presenter as its callback. The
 * model answers through the service callback methods. The error, success and failed callbacks each
 * set a message on the response they are given and forward it to the handler's callback.
 */
package com.prirerio.android.sdk.managepassword;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.service.CLErrorStatus;

class CLManagePasswordPresenter extends CLBasePresenter 
implements CLServiceCallback<JSONServiceDTO, CLManagePasswordResponse>{
	
	private ICLServiceModel managePasswordModel;
	private CLManagePasswordCallback managePasswordCallback;
	
	CLManagePasswordPresenter(ICLApplicationState applicationState, CLManagePasswordCallback managePasswordCallback) {
		super(applicationState);
		this.managePasswordCallback = managePasswordCallback;
		managePasswordModel = new CLManagePasswordModel(this);
	}

	public void doChangePassword(String userId) {
		String url = applicationState.getPropertyHolder().getHostUrl();
		JSONServiceDTO serviceDTO = doChangePasswordRequest(userId);
		managePasswordModel.doProceedRequest(
				applicationState.getJsonHttpUtil(), 
				applicationState.getSessionKey(), 
				url, 
				serviceDTO, 
				applicationState.getKeyJCE());
	}
	
	private JSONServiceDTO doChangePasswordRequest(String userId) {
		JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
		jsonServiceDTO.setUserID(userId);
		jsonServiceDTO.setServiceName(ServiceName.FORGOT_PASSWORD.name());
		return jsonServiceDTO;
	}

	@Override
	public void onServiceError(JSONServiceDTO serviceDto,
			CLManagePasswordResponse manageResponse) {
		// CLErrorStatus maps the service error code to a string resource id, which is then
		// resolved against the current context.
		manageResponse.setMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorStatusByCode(serviceDto.getError().getCode())));
		managePasswordCallback.onGetManagePasswordResponse(manageResponse);
	}

	@Override
	public void onServiceSuccess(JSONServiceDTO serviceDTO,
			CLManagePasswordResponse manageResponse) {
		// The session is updated from the reply before the success message is sent back.
		super.updateSession(serviceDTO);
		manageResponse.setMessage(applicationState.getCurrentContext().getString(R.string.check_your_email));
		managePasswordCallback.onGetManagePasswordResponse(manageResponse);
	}

	@Override
	public void onServiceUnauthorized(CLManagePasswordResponse response) {
		
	}

	@Override
	public void onServiceFailed(CLManagePasswordResponse manageResponse) {
		manageResponse.setMessage(failedResponseMessage());
		managePasswordCallback.onGetManagePasswordResponse(manageResponse);
	}
}
