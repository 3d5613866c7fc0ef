/*
 * Callbacks reporting pairing problems, connection state and serial-number results from a reader
 * back to the app, on top of Bluetooth support callbacks.
 */
package com.prirerio.android.sdk.companion.reader;

import com.prirerio.android.sdk.companion.ICLBluetoothSupportHandler;

public interface ICLReaderConnection extends ICLBluetoothSupportHandler {

    void onNoPairedReader(String message);

    void onIsReaderConnected(boolean isConnected);

    void onReaderDisconnected();

    void onDeviceNotValid(String message);

    void onGetSerialNumberSucceeded(String serialNumber);

    void onGetSerialNumberFailed(String message);
}
