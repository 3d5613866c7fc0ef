/*
 * Operations one reader model implements: opening and closing its Bluetooth connection,
 * registering receivers for an address, reading the serial number, running a non-cash payment and
 * reacting to host results. CLReaderHandler holds one per device type and forwards to it.
 */
package com.prirerio.android.sdk.companion.reader;

import android.content.Context;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.bean.JSONServiceDTO;

public interface ICLReaderController {

    void onStartConnection(String btAddress);

    void onGetSerialNumber();

    void onCheckConnectionStatus(String btAddress);

    void onRegisterReceiver(String btAddress);

    void onUnRegisterReceiver(String btAddress);

    void onTransactionFailed(JSONServiceDTO responseContainer);

    void onTransactionSuccess(JSONServiceDTO responseContainer);

    void onStartNonCashTransaction(CLPayment payment);

    void onExitApplication(Context activity);

    void onTransactionError(JSONServiceDTO serviceDTO);

    void onCancelTransaction(JSONServiceDTO serviceDTO);

    void onCloseReaderConnection();

    void onRemoveCard();

    void onCancelReadingCheckingHandler();

    void onDisplaySignatureTransactionResult();

}
