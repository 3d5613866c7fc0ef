/*
 * Device-independent entry point for reader work: the caller names a companion or device type, and
 * the implementation routes the request to the matching reader controller. Registration with a
 * companion is expected before doInitReaderConnection.
 */
package com.prirerio.android.sdk.companion.reader;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLDeviceTypeEnum;

public interface ICLReaderHandler {

    /**
     * Connects to the companion given to doRegisterReceiver, or reports that no reader is paired.
     */
    void doInitReaderConnection();

    void onGetSerialNumber(CLDeviceTypeEnum typeEnum);

    void onCloseConnection(CLReaderCompanion clReaderCompanion);

    void doRegisterReceiver(CLReaderCompanion clReaderCompanion);

    void onUnRegisterReceiver(CLReaderCompanion readerCompanion);

    boolean isBtEnabled();

    void onStartNonCashTransactionFlow(CLDeviceTypeEnum deviceTypeEnum, CLPayment payment);

    void onProceedTransactionSuccess(CLReaderCompanion clReaderCompanion, JSONServiceDTO responseContainer);

    void doProceedTransactionFailed(CLReaderCompanion clReaderCompanion, JSONServiceDTO responseContainer);

    void onExitApplication(ICLApplicationState iApplicationState);

    /**
     * CLReaderHandler treats this as a failed transaction for the companion's reader.
     */
    void doProceedReaderNotLinked(CLReaderCompanion companion, JSONServiceDTO serviceDTO);

    void onCancelTransaction(ICLApplicationState applicationState, JSONServiceDTO hostResponse);

    void onProceedTransactionError(CLReaderCompanion companion, JSONServiceDTO response);

    void onDisplaySignatureTransactionResult(CLReaderCompanion clReaderCompanion);

    void onCancelCheckingHandler(CLDeviceTypeEnum deviceTypeEnum);

    void doRemoveCard(CLDeviceTypeEnum deviceTypeEnum);
}
