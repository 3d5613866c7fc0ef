/*
 * Checks a send-receipt request and hands it to CLSendReceiptPresenter, passing every outcome on
 * to the ICLSendReceiptService given at construction. A null payment is reported at once without
 * contacting the presenter. Outcomes of the base-class request checks arrive through
 * onHandleSessionNotValid and onHandleNoNetwork. Server results return through
 * onGetSendReceiptResponse, which this class receives as the presenter's callback.
 */
package com.prirerio.android.sdk.sendreceipt;

import android.content.Context;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

public class CLSendReceiptHandler extends CLBaseRequestHandler implements CLSendReceiptHandlerCallback, ICLSendReceiptHandler {

	private ICLSendReceiptService sendReceiptService;
	private CLSendReceiptResponse sendReceiptResponse;
	private CLSendReceiptPresenter sendReceiptPresenter;

	public CLSendReceiptHandler(Context applicationContext, ICLSendReceiptService sendReceiptService) {
		super(applicationContext);
		this.sendReceiptService = sendReceiptService;
		// Passing this makes the presenter's replies arrive in onGetSendReceiptResponse below.
		sendReceiptPresenter = new CLSendReceiptPresenter(applicationState, this);
	}

	public void doSendReceipt(CLPaymentResponse payment) {
		boolean isPaymentValid = isPaymentValid(payment);
		// The payment is checked first, and the && skips isRequestValid when it is null.
		if (isPaymentValid && isRequestValid()) {
			sendReceiptPresenter.doSendReceipt(payment);
		}
	}

	private boolean isPaymentValid(CLPaymentResponse payment) {
		boolean isPaymentValid = false;
		if (payment == null) {
			// A fresh response is made for each local failure and stored in the shared field
			// before it is sent.
			sendReceiptResponse = new CLSendReceiptResponse();
			sendReceiptResponse.setMessage(context.getResources().getString(
					R.string.please_provide_valid_payment_data));
			sendReceiptResponse.setSuccess(false);
			sendReceiptService.onGetSendReceiptResponse(sendReceiptResponse);
		} else {
			isPaymentValid = true;
		}
		return isPaymentValid;
	}

	@Override
	protected void onHandleSessionNotValid() {
		sendReceiptResponse = new CLSendReceiptResponse();
		sendReceiptResponse.setMessage(createSessionNotValidError());
		sendReceiptResponse.setSuccess(createFailedStatus());
		sendReceiptService.onGetSendReceiptResponse(sendReceiptResponse);
	}

	@Override
	protected void onHandleNoNetwork() {
		sendReceiptResponse = new CLSendReceiptResponse();
		sendReceiptResponse.setMessage(createNoNetworkError());
		sendReceiptResponse.setSuccess(createFailedStatus());
		sendReceiptService.onGetSendReceiptResponse(sendReceiptResponse);
	}

	@Override
	public void onGetSendReceiptResponse(CLSendReceiptResponse clSendReceiptResponse) {
		// Forwards the presenter's response unchanged to the app's listener.
		sendReceiptService.onGetSendReceiptResponse(clSendReceiptResponse);
	}
}
