/*
 * Listener an app implements to receive each send-receipt result, success or failure, from
 * CLSendReceiptHandler.
 */
package com.prirerio.android.sdk.sendreceipt;

public interface ICLSendReceiptService {

	public void onGetSendReceiptResponse(CLSendReceiptResponse response);

}
