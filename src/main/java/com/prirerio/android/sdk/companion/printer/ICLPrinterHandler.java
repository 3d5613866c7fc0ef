package com.prirerio.android.sdk.companion.printer;

import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

import java.util.ArrayList;

/**
 * Interface to handle printer object. This class contains all the methods that support printer object callback.
 */
public interface ICLPrinterHandler {
    /**
     * To check current bluetooth status.
     */
    void doCheckBluetoothStatus();


    /**
     * To initialize printer connection from the printer companion object we discovered.
     *
     * @param printerCompanion the printer companion object found at any time when bluetooth device is found.
     */
    void doInitPrinterConnection(CLPrinterCompanion printerCompanion);


    /**
     * To print the response from a cash, DimoPay or card transaction.
     *
     * @param printerCompanion the printer companion object found at any time when bluetooth device is found.
     * @param paymentResponse  the response from the transaction.
     */
    void doPrint(CLPrinterCompanion printerCompanion, CLPaymentResponse paymentResponse);


    /**
     * To print free text.
     *
     * @param printerCompanion the printer companion object found at any time when bluetooth device is found.
     * @param freeText         free text objects to print.
     */
    void doPrintFreeText(CLPrinterCompanion printerCompanion, ArrayList<CLPrintObject> freeText);


    /**
     * To close printer connection.
     *
     * @param printerCompanion the printer companion object found at any time when bluetooth device is found.
     */
    void doCloseConnection(CLPrinterCompanion printerCompanion);
}
