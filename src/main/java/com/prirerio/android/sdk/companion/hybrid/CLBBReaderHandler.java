/*
 * Implements both the reader and the printer controller contracts without reaching any device.
 * Connection and serial-number requests answer at once with an error string read from resources,
 * and the status check answers not connected. Starting a card payment reports a reader-response
 * failure to the payment flow, and every print request reports a failed printer connection. Reader
 * methods use the fields set by the three-argument constructor and print methods use the field set
 * by the two-argument one, so each instance serves only the role it was built for. Receiver,
 * close, cancel and exit calls do nothing.
 */
package com.prirerio.android.sdk.companion.hybrid;

import android.content.Context;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.companion.printer.ICLPrinterConnection;
import com.prirerio.android.sdk.companion.printer.ICLPrinterController;
import com.prirerio.android.sdk.companion.reader.ICLReaderConnection;
import com.prirerio.android.sdk.companion.reader.ICLReaderController;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentFlow;

import java.util.ArrayList;

/**
 * Stand-in for the BBPOS WisePad 2 Plus (reader with a built-in printer). This build carries no BBPOS reader SDK, so the device is never
 * reachable: connection attempts report the communication link as uninitialized, a card transaction fails through the
 * payment flow and print jobs report a failed printer connection. Both constructors only keep their arguments, because
 * they run on every CLReaderHandler / CLPrinterController construction.
 */
public class CLBBReaderHandler implements ICLReaderController, ICLPrinterController {

    /**
     * Kept only to read the link error string from resources.
     */
    private final Context context;
    /**
     * readerConnection and transactionFlow are set only by the reader constructor, and
     * printerConnection only by the printer one; the others stay null.
     */
    private ICLReaderConnection readerConnection;
    private ICLPaymentFlow transactionFlow;
    private ICLPrinterConnection printerConnection;

    public CLBBReaderHandler(Context context, ICLReaderConnection readerConnection, ICLPaymentFlow transactionFlow) {
        this.context = context;
        this.readerConnection = readerConnection;
        this.transactionFlow = transactionFlow;
    }

    public CLBBReaderHandler(Context context, ICLPrinterConnection printerConnection) {
        this.context = context;
        this.printerConnection = printerConnection;
    }

    /**
     * Looked up on every call rather than cached.
     */
    private String linkError() {
        return context.getResources().getString(R.string.comm_link_uninitialized);
    }

    @Override
    public void onStartConnection(String btAddress) {
        // The error comes back synchronously, before onStartConnection returns.
        readerConnection.onConnectionError(linkError());
    }

    @Override
    public void onGetSerialNumber() {
        readerConnection.onGetSerialNumberFailed(linkError());
    }

    @Override
    public void onCheckConnectionStatus(String btAddress) {
        // No error string here: the status check simply reports false.
        readerConnection.onIsReaderConnected(false);
    }

    @Override
    public void onRegisterReceiver(String btAddress) {
    }

    @Override
    public void onUnRegisterReceiver(String btAddress) {
    }

    @Override
    public void onTransactionFailed(JSONServiceDTO responseContainer) {
        transactionFlow.onTransactionFailed();
    }

    @Override
    public void onTransactionSuccess(JSONServiceDTO responseContainer) {
        // A successful transaction and a finished signature display both move the flow to
        // doTcAdvice; the DTO is not read.
        transactionFlow.doTcAdvice();
    }

    @Override
    public void onStartNonCashTransaction(CLPayment payment) {
        // Fails the payment before any card is read, with the same link error as the connection
        // calls.
        transactionFlow.onGetReaderResponseFailed(linkError(), true);
    }

    @Override
    public void onExitApplication(Context activity) {
    }

    @Override
    public void onTransactionError(JSONServiceDTO serviceDTO) {
        transactionFlow.onTransactionError();
    }

    @Override
    public void onCancelTransaction(JSONServiceDTO serviceDTO) {
    }

    @Override
    public void onCloseReaderConnection() {
    }

    @Override
    public void onRemoveCard() {
    }

    @Override
    public void onCancelReadingCheckingHandler() {
    }

    @Override
    public void onDisplaySignatureTransactionResult() {
        transactionFlow.doTcAdvice();
    }

    @Override
    public void onInitPrinterConnection(String printerBtAddress) {
        // Every print entry point, whatever the receipt kind, answers with onConnectionFailed and
        // builds no data.
        printerConnection.onConnectionFailed();
    }

    @Override
    public void onPrintCash(CLPaymentResponse paymentResponse) {
        printerConnection.onConnectionFailed();
    }

    @Override
    public void onPrintNonCash(CLPaymentResponse paymentResponse) {
        printerConnection.onConnectionFailed();
    }

    @Override
    public void onPrintNonCashWithSign(CLPaymentResponse paymentResponse) {
        printerConnection.onConnectionFailed();
    }

    @Override
    public void onPrintDimo(CLPaymentResponse paymentResponse) {
        printerConnection.onConnectionFailed();
    }

    @Override
    public void onPrintFreeText(ArrayList<CLPrintObject> freeText) {
        printerConnection.onConnectionFailed();
    }

    @Override
    public void onClosePrinterConnection() {
    }
}
