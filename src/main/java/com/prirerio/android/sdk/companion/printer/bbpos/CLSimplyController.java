/*
 * Drives the SimplyPrint printer through the BBPOS SimplyPrintController library. It opens and
 * closes the Bluetooth link, builds one receipt byte array per print request with
 * CLReceiptUtility, and starts a print job. The library then calls the inner listener, which hands
 * it the stored receipt bytes on request and clears them when the job ends. The listener also
 * turns printer results and battery, error and link events into ICLPrinterConnection callbacks.
 * The receipts field is shared between each print method and these later callbacks, and card
 * receipts are chosen by bank code, void status and signature mode.
 */
package com.prirerio.android.sdk.companion.printer.bbpos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.bbpos.simplyprint.SimplyPrintController;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.GeneralStatus;
import com.prirerio.android.sdk.companion.printer.CLReceiptUtility;
import com.prirerio.android.sdk.companion.printer.ICLPrinterConnection;
import com.prirerio.android.sdk.companion.printer.ICLPrinterController;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CLSimplyController implements ICLPrinterController {

    private static String TAG = "CLSimplyController";
    private SimplyControllerListener simplyPrintControllerListener;
    private BluetoothAdapter btAdapter;
    private ICLPrinterConnection printerConnection;
    private SimplyPrintController simplyPrintController;
    private Context context;

    /**
     * Holds the bytes of the current job. Each print method replaces it with a new one-element
     * list, onRequestPrinterData reads from it by index, and onPrinterOperationEnd clears it.
     */
    private List<byte[]> receipts = null;
    /**
     * Controls onBTv2Connected: a connect is reported as established only while this is false, and
     * it is reset to false after every connect event.
     */
    private boolean isError;

    /**
     * Creates the library controller with the inner listener, so every printer event for this
     * instance comes back to that listener. This form leaves printerConnection null.
     */
    public CLSimplyController(Context context) {
        this.context = context;
        this.btAdapter = BluetoothAdapter.getDefaultAdapter();
        simplyPrintControllerListener = new SimplyControllerListener();
        simplyPrintController = new SimplyPrintController(context, simplyPrintControllerListener);
    }

    public CLSimplyController(Context context, ICLPrinterConnection printerConnection) {
        this(context);
        this.printerConnection = printerConnection;
    }

    @Override
    public void onInitPrinterConnection(String printerBtAddress) {
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the library already sees a device, the caller is told at once. Otherwise startBTv2
        // starts connecting to that address, and the outcome arrives later through
        // onBTv2Connected. getRemoteDevice throws IllegalArgumentException for a malformed
        // address.
        if (!simplyPrintController.isDevicePresent()) {
            simplyPrintController.startBTv2(btAdapter.getRemoteDevice(printerBtAddress));
        } else {
            printerConnection.onPrinterConnectionEstablished();
        }
    }

    @Override
    public void onPrintCash(CLPaymentResponse paymentResponse) {
        printCashTransaction(paymentResponse);
    }

    @Override
    public void onPrintFreeText(ArrayList<CLPrintObject> freeText) {
        // A new list per job means a print never reuses bytes from an earlier job; startPrinting
        // gets the receipt count, which is 1 here.
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptFreeText(freeText));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    private void printCashTransaction(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptCash(paymentResponse));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    @Override
    public void onPrintNonCash(CLPaymentResponse paymentResponse) {
        // A receipt counts as void when the numeric transaction status equals the code of
        // GeneralStatus.VOIDED.
        boolean isVoid = paymentResponse.getTransactionStatus() == GeneralStatus.VOIDED.getCode();
        // Bank codes are matched with contains, so any code holding the substring qualifies. The
        // checks run in the order shown and the first match wins; a code matching none of the
        // three builds no receipt and fires no callback.
        if (paymentResponse.getBankSetting().getBankCode().contains("0008")) {
            if (isVoid) {
                onPrintVoidNonCashReceiptNoSign(paymentResponse);
            } else {
                onPrintNonCashReceiptNoSign(paymentResponse);
            }
        } else if (paymentResponse.getBankSetting().getBankCode().contains("0016")) {
            if (isVoid) {
                onPrintVoidNonCashReceiptNoSignMaybank(paymentResponse);
            } else {
                onPrintNonCashReceiptNoSignMaybank(paymentResponse);
            }
        } else if (paymentResponse.getBankSetting().getBankCode().contains("0009")) {
            if (isVoid) {
                onPrintVoidNonCashReceiptNoSignBNI(paymentResponse);
            } else {
                onPrintNonCashReceiptNoSignBNI(paymentResponse);
            }
        }
    }

    @Override
    public void onPrintNonCashWithSign(CLPaymentResponse paymentResponse) {
        // Uses the same bank and void routing as onPrintNonCash, but through the WithSign receipt
        // builders.
        boolean isVoid = paymentResponse.getTransactionStatus() == GeneralStatus.VOIDED.getCode();
        if (paymentResponse.getBankSetting().getBankCode().contains("0008")) {
            if (isVoid) {
                onPrintVoidNonCashReceiptWithSign(paymentResponse);
            } else {
                onPrintNonCashReceiptWithSign(paymentResponse);
            }
        } else if (paymentResponse.getBankSetting().getBankCode().contains("0016")) {
            if (isVoid) {
                onPrintVoidNonCashReceiptWithSignMaybank(paymentResponse);
            } else {
                onPrintNonCashReceiptWithSignMaybank(paymentResponse);
            }
        } else if (paymentResponse.getBankSetting().getBankCode().contains("0009")) {
            if (isVoid) {
                onPrintVoidNonCashReceiptWithSignBNI(paymentResponse);
            } else {
                onPrintNonCashReceiptWithSignBNI(paymentResponse);
            }
        }
    }

    @Override
    public void onPrintDimo(CLPaymentResponse paymentResponse) {
        printDimoTransaction(paymentResponse);
    }

    /**
     * DimoPay receipts use one builder, with no bank-code or void routing.
     */
    private void printDimoTransaction(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptDimo(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, false));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    /**
     * Each private helper from here on builds one receipt from the response and its getbLForPrint
     * value, stores it as the only entry of receipts, and starts a one-receipt job. The Void
     * variants pass true as the last builder argument; the others pass false.
     */
    private void onPrintNonCashReceiptNoSign(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptNonCash(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, false));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    private void onPrintVoidNonCashReceiptNoSign(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptNonCash(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, true));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    private void onPrintNonCashReceiptNoSignMaybank(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptNonCashMaybank(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, false));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    private void onPrintVoidNonCashReceiptNoSignMaybank(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptNonCashMaybank(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, true));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    private void onPrintNonCashReceiptNoSignBNI(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptNonCashBNI(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, false));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    private void onPrintVoidNonCashReceiptNoSignBNI(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptNonCashBNI(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, true));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    private void onPrintNonCashReceiptWithSign(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptNonCashWithSign(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, false));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    private void onPrintVoidNonCashReceiptWithSign(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptNonCashWithSign(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, true));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    private void onPrintNonCashReceiptWithSignMaybank(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptNonCashWithSignMaybank(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, false));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    private void onPrintVoidNonCashReceiptWithSignMaybank(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptNonCashWithSignMaybank(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, true));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    private void onPrintNonCashReceiptWithSignBNI(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptNonCashWithSignBNI(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, false));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    private void onPrintVoidNonCashReceiptWithSignBNI(CLPaymentResponse paymentResponse) {
        receipts = new ArrayList<>();
        receipts.add(CLReceiptUtility.genReceiptNonCashWithSignBNI(context, paymentResponse.getBankSetting().getbLForPrint(), paymentResponse, true));
        simplyPrintController.startPrinting(receipts.size(), 0, 0);
    }

    /**
     * Stops the Bluetooth link. Disconnect events from the library reach the caller as
     * onPrinterClosedConnection.
     */
    public void onClosePrinterConnection() {
        simplyPrintController.stopBTv2();
    }

    private class SimplyControllerListener implements SimplyPrintController.SimplyPrintControllerListener {

        @Override
        public void onReturnPrinterResult(SimplyPrintController.PrinterResult printerResult) {
            // Only these four results are mapped to callbacks; any other result produces none.
            // WRONG_CMD is reported as a closed connection. The success and no-paper messages come
            // from string resources, so they follow the app's locale.
            if (printerResult == SimplyPrintController.PrinterResult.SUCCESS) {

                printerConnection.onPrintingFinished(context.getResources().getString(R.string.printing_finished));
            } else if (printerResult == SimplyPrintController.PrinterResult.NO_PAPER) {
                printerConnection.onPaperEmpty(context.getResources().getString(R.string.paper_empty));
            } else if (printerResult == SimplyPrintController.PrinterResult.WRONG_CMD) {
                printerConnection.onPrinterClosedConnection();
            } else if (printerResult == SimplyPrintController.PrinterResult.OVERHEAT) {
                printerConnection.onOverHeat();
            }
        }

        /**
         * Darkness results are not used by this class.
         */
        @Override
        public void onReturnSetDarknessResult(boolean isSuccess) {
        }

        @Override
        public void onReturnGetDarknessResult(int value) {
        }

        /**
         * isReprint is ignored, so a reprint request sends the same stored bytes again.
         */
        @Override
        public void onRequestPrinterData(int index, boolean isReprint) {
            // index must be a valid index into the current receipts list.
            simplyPrintController.sendPrinterData(receipts.get(index));
        }

        @Override
        public void onPrinterOperationEnd() {
            // Cleared after the job ends. The job's outcome reached the caller through
            // onReturnPrinterResult.
            receipts.clear();

        }

        @Override
        public void onBatteryLow(SimplyPrintController.BatteryStatus batteryStatus) {
            // The battery status detail is dropped; the caller only learns that the battery is
            // low.
            printerConnection.onBatteryLow();
        }

        @Override
        public void onError(SimplyPrintController.Error error) {
            // Library errors are passed on as the enum's toString text through the inherited
            // onConnectionError callback, not as a resource string.
            printerConnection.onConnectionError(error.toString());
        }

        /**
         * Discovery, scan and BTv4 events are ignored, because connecting always uses a known
         * address through startBTv2.
         */
        @Override
        public void onBTv2Detected() {
        }

        @Override
        public void onBTv2DeviceListRefresh(List<BluetoothDevice> list) {
        }

        @Override
        public void onBTv2Connected(BluetoothDevice bluetoothDevice) {
            // Only this listener callback checks printerConnection for null. Success needs the
            // library to see the device with no error flag set; otherwise the caller gets
            // onConnectionFailed.
            if (printerConnection != null) {
                if (simplyPrintController.isDevicePresent() && !isError) {
                    printerConnection.onPrinterConnectionEstablished();
                } else {
                    printerConnection.onConnectionFailed();
                }
            }
            // The reset sits outside the null check, so the flag is cleared after every connect
            // event, whether or not a caller is attached.
            isError = false;
        }

        @Override
        public void onBTv2Disconnected() {
            // Every disconnect event from the library reaches the caller as
            // onPrinterClosedConnection.
            printerConnection.onPrinterClosedConnection();
        }

        @Override
        public void onBTv2DeviceNotFound() {
        }

        @Override
        public void onBTv4Connected() {
        }

        @Override
        public void onBTv2ScanTimeout() {
        }

        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> info) {
        }
    }
}
