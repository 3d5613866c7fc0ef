/*
 * Operations a client calls to drive printing: register a result listener, check Bluetooth and
 * connect, print a payment or free text, and close the connection.
 */
package com.prirerio.android.sdk.printing;

import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

import java.util.ArrayList;

public interface ICLPrintingHandler {

	public void registerPrinterListener(ICLPrintingService printingService);

	public void doInitPrinterConnection();

	public void doPrint(CLPaymentResponse transaction);

	public void doClosePrinterConnection();

	public void doPrintFreeText(ArrayList<CLPrintObject> printObjects);
}
