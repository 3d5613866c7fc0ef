/*
 * Send-receipt result that adds a payment field to the message and success flag set through
 * CLResponse.
 */
package com.prirerio.android.sdk.sendreceipt;

import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

/**
 * Send receipt response.
 */
public class CLSendReceiptResponse extends CLResponse {

	private CLPaymentResponse paymentResponse;

	public CLPaymentResponse getPaymentResponse() {
		return paymentResponse;
	}

	public void setPaymentResponse(CLPaymentResponse paymentResponse) {
		this.paymentResponse = paymentResponse;
	}

}
