/*
 * Model for SEND_RECEIPT on CLServiceModel; it only supplies a fresh CLSendReceiptResponse for
 * each reply and overrides nothing else.
 */
package com.prirerio.android.sdk.sendreceipt;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.payment.CLServiceModel;

/**
 * SEND_RECEIPT model.
 */
class CLSendReceiptModel extends CLServiceModel<CLSendReceiptResponse> {

	CLSendReceiptModel(CLServiceCallback<JSONServiceDTO, CLSendReceiptResponse> callback) {
		super(callback);
	}

	@Override
	protected CLSendReceiptResponse newResponse() {
		return new CLSendReceiptResponse();
	}
}
