/*
 * Builds a SEND_RECEIPT request from a payment and the application state, sends it through
 * CLSendReceiptModel, and handles the model's four outcomes. The model is created with this
 * presenter as its callback. Each outcome sets a message on the CLSendReceiptResponse it is given,
 * and success and unauthorized results also update or revoke the session, before the response goes
 * to the handler callback.
 */
package com.prirerio.android.sdk.sendreceipt;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

class CLSendReceiptPresenter extends CLBasePresenter implements
		CLServiceCallback<JSONServiceDTO, CLSendReceiptResponse> {

	private CLSendReceiptHandlerCallback handlerCallback;
	private ICLServiceModel clSendReceiptModel;
	private ICLApplicationState applicationState;

	CLSendReceiptPresenter(ICLApplicationState applicationState,
						  CLSendReceiptHandlerCallback handlerCallback) {
		super(applicationState);
		this.applicationState = applicationState;
		this.handlerCallback = handlerCallback;
		this.clSendReceiptModel = new CLSendReceiptModel(this);
	}

	public void doSendReceipt(CLPaymentResponse payment) {
		// The request travels with the session key, the host URL from the properties and the key
		// from getKeyJCE.
		JSONServiceDTO serviceDTO = getSendReceiptRequest(payment);
		String hostUrl = applicationState.getPropertyHolder().getHostUrl();
		clSendReceiptModel.doProceedRequest(applicationState.getJsonHttpUtil(),
				applicationState.getSessionKey(), hostUrl, serviceDTO,
				applicationState.getKeyJCE());
	}

	/**
	 * Copies the contact details, their remember flags and the transaction ID from the payment;
	 * the payment must be non-null, which the handler checks first.
	 */
	private JSONServiceDTO getSendReceiptRequest(CLPaymentResponse payment) {
		JSONServiceDTO serviceDTO = new JSONServiceDTO();
		serviceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
		serviceDTO.setUserID(applicationState.getUser().getUserId());
		serviceDTO.setEmail(payment.getEmailAddress());
		serviceDTO.setRememberEmail(payment.isEmailAddressChecked());
		serviceDTO.setMobileNo(payment.getHpNo());
		serviceDTO.setRememberMobileNo(payment.isHPChecked());
		serviceDTO.setTransactionID(payment.getTransactionId());
		serviceDTO.setServiceName(ServiceName.SEND_RECEIPT.name());
        serviceDTO.setHideLocation(payment.isHideLocation());
		return serviceDTO;
	}

	@Override
	public void onServiceError(JSONServiceDTO responseDTO,
			CLSendReceiptResponse handlerResponse) {
		// The server's error code is mapped through CLErrorStatus to a string resource, so the
		// response must carry an error.
		handlerResponse
				.setMessage(applicationState.getCurrentContext()
						.getResources()
						.getString(
								CLErrorStatus.getErrorStatusByCode(responseDTO
										.getError().getCode())));
		handlerCallback.onGetSendReceiptResponse(handlerResponse);
	}

	@Override
	public void onServiceSuccess(JSONServiceDTO responseDTO,
			CLSendReceiptResponse handlerResponse) {
		// The session is refreshed from the response before the success message is set.
		super.updateSession(responseDTO);
		handlerResponse.setMessage(applicationState.getCurrentContext()
				.getString(R.string.send_receipt_success_info));
		handlerCallback.onGetSendReceiptResponse(handlerResponse);
	}

	@Override
	public void onServiceUnauthorized(CLSendReceiptResponse handlerResponse) {
		// Unauthorized drops the session before the message is set.
		super.revokeSession();
		handlerResponse.setMessage(unAuthorizedResponseMessage());
		handlerCallback.onGetSendReceiptResponse(handlerResponse);
	}

	@Override
	public void onServiceFailed(CLSendReceiptResponse handlerResponse) {
		handlerResponse.setMessage(failedResponseMessage());
		handlerCallback.onGetSendReceiptResponse(handlerResponse);
	}

}
