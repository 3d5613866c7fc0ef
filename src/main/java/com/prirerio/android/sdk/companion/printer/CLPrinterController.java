/*
 * Routes printer requests to a per-model printer controller chosen by the companion's
 * CLPrinterTypeEnum, and reports outcomes through the ICLPrinterConnection given to the
 * constructor. Each do* method first checks for a missing companion, then forwards to the mapped
 * controller. Connecting, printing and closing finish asynchronously, so results arrive as
 * ICLPrinterConnection callbacks rather than return values. doPrint also stamps the merchant from
 * the application state onto the response before choosing the receipt kind.
 */
package com.prirerio.android.sdk.companion.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.hybrid.CLBBReaderHandler;
import com.prirerio.android.sdk.companion.printer.bbpos.CLSimplyController;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.util.CLDateUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Controller to handle printer companion after the bluetooth printer search is found
 * to be a printer.
 */
public class CLPrinterController implements ICLPrinterHandler {
    private ICLPrinterConnection printerConnection;
    private ICLApplicationState applicationState;
    private BluetoothAdapter btAdapter;
    /**
     * Maps each printer model to the controller that drives it; the constructor fills it with two
     * entries.
     */
    private HashMap<CLPrinterTypeEnum, ICLPrinterController> printerTypes = new HashMap<>();

    public CLPrinterController(Context context, ICLApplicationState applicationState, ICLPrinterConnection printerConnection) {
        this.printerConnection = printerConnection;
        this.applicationState = applicationState;
        this.btAdapter = BluetoothAdapter.getDefaultAdapter();
        // Both controllers get the same connection callback, so the caller sees one set of events
        // whichever model is used.
        printerTypes.put(CLPrinterTypeEnum.BBPOS_SIMPLY_PRINTER, new CLSimplyController(context, printerConnection));
        printerTypes.put(CLPrinterTypeEnum.BBPOS_PRINTER, new CLBBReaderHandler(context, printerConnection));
    }

    @Override
    public void doCheckBluetoothStatus() {
        if (btAdapter.isEnabled()) {
            printerConnection.onPrinterBluetoothEnable();
        } else {
            printerConnection.onPrinterBluetoothNotEnable();
        }
    }

    @Override
    public void doInitPrinterConnection(CLPrinterCompanion printerCompanion) {
        // A null companion means no printer was chosen, so the caller is told instead of a
        // controller being called.
        if (printerCompanion == null) {
            printerConnection.onNoPrinterConnected();
        } else {
            printerTypes.get(printerCompanion.getCLPrinterTypeEnum()).onInitPrinterConnection(printerCompanion.getPrinterBtAddress());
        }
    }

    @Override
    public void doPrint(CLPrinterCompanion printerCompanion, CLPaymentResponse paymentResponse) {
        if (printerCompanion == null) {
            printerConnection.onNoPrinterConnected();
        } else {
            // Sets the merchant on the caller's own response object, so it stays set after this
            // call.
            paymentResponse.setMerchant(applicationState.getMerchant());
            if (paymentResponse.getTransactionType() == TransactionType.CASH) {
                CLPaymentResponse clone = null;
                try {
                    // Cash receipts print from a clone, so the user id and the reformatted date
                    // and time below leave the caller's response unchanged.
                    clone = (CLPaymentResponse) paymentResponse.clone();
                    clone.setUserName(applicationState.getUser().getUserId());
                    // Keeps the text after the first space, so "A B" becomes "B". With no space,
                    // indexOf returns -1, the +1 gives 0, and the whole string is kept.
                    clone.setTransDate(paymentResponse.getTransDate().substring(paymentResponse.getTransDate().indexOf(" ") + 1));
                    clone.setTransTime(CLDateUtil.getPrintTransTime(paymentResponse.getTransTime(), paymentResponse.getClientTransactionTimeZone()));
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                printerTypes.get(printerCompanion.getCLPrinterTypeEnum()).onPrintCash(clone);
            } else if (paymentResponse.getTransactionType() == TransactionType.DIMOPAY) {
                printerTypes.get(printerCompanion.getCLPrinterTypeEnum()).onPrintDimo(paymentResponse);
            } else {
                // Card-type transactions pick the receipt by verification mode; a mode other than
                // SIGNATURE or PIN reaches no printer and fires no callback.
                if (paymentResponse.getVerificationMode() == CLVerificationMode.SIGNATURE) {
                    printerTypes.get(printerCompanion.getCLPrinterTypeEnum()).onPrintNonCashWithSign(paymentResponse);
                } else if (paymentResponse.getVerificationMode() == CLVerificationMode.PIN) {
                    printerTypes.get(printerCompanion.getCLPrinterTypeEnum()).onPrintNonCash(paymentResponse);
                }
            }
        }
    }

    @Override
    public void doPrintFreeText(CLPrinterCompanion printerCompanion, ArrayList<CLPrintObject> messageLists) {
        if (printerCompanion == null) {
            printerConnection.onNoPrinterConnected();
        } else {
            printerTypes.get(printerCompanion.getCLPrinterTypeEnum()).onPrintFreeText(messageLists);
        }
    }

    @Override
    public void doCloseConnection(CLPrinterCompanion printerCompanion) {
        // With no companion there is nothing to close, so the call is ignored and
        // onNoPrinterConnected is not sent.
        if (printerCompanion != null) {
            printerTypes.get(printerCompanion.getCLPrinterTypeEnum()).onClosePrinterConnection();
        }
    }
}
