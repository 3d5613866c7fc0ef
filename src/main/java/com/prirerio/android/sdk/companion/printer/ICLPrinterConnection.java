/*
 * Callbacks from the printer controllers to the SDK caller. Because it extends
 * ICLBluetoothSupportHandler, implementers also receive onConnectionError, which
 * CLSimplyController uses for library errors.
 */
package com.prirerio.android.sdk.companion.printer;

import com.prirerio.android.sdk.companion.ICLBluetoothSupportHandler;

/**
 * Interface to communicate with caller of CLPrinterController
 */
public interface ICLPrinterConnection extends ICLBluetoothSupportHandler {
    void onPrinterBluetoothEnable();

    void onPrinterBluetoothNotEnable();

    void onPrinterConnectionEstablished();

    void onNoPrinterConnected();

    void onPrintingFinished(String message);

    void onPrinterClosedConnection();

    void onPaperEmpty(String message);

    void onConnectionFailed();

    void onBatteryLow();

    void onOverHeat();
}
