package com.prirerio.android.sdk.sendreceipt;

import com.prirerio.android.sdk.payment.CLPaymentResponse;

public interface ICLSendReceiptHandler {
	/** Sends the receipt of payment to its emailAddress and/or hpNo. */
	void doSendReceipt(CLPaymentResponse payment);
}
