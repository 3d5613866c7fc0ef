/*
 * Lets CLSendReceiptPresenter return a finished response to CLSendReceiptHandler without depending
 * on the handler class.
 */
package com.prirerio.android.sdk.sendreceipt;

interface CLSendReceiptHandlerCallback {
	void onGetSendReceiptResponse(CLSendReceiptResponse response);
}
