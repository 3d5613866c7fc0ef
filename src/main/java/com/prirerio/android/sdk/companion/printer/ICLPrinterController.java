/*
 * Operations for one printer model, which CLPrinterController calls after choosing a model by
 * CLPrinterTypeEnum. All methods return void, so outcomes come back through ICLPrinterConnection.
 */
package com.prirerio.android.sdk.companion.printer;

import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

import java.util.ArrayList;

public interface ICLPrinterController {
    void onInitPrinterConnection(String printerBtAddress);

    void onPrintCash(CLPaymentResponse paymentResponse);

    void onPrintNonCash(CLPaymentResponse paymentResponse);

    void onPrintNonCashWithSign(CLPaymentResponse paymentResponse);

    void onPrintDimo(CLPaymentResponse paymentResponse);

    void onPrintFreeText(ArrayList<CLPrintObject> freeText);

    void onClosePrinterConnection();
}
