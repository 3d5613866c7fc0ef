package com.prirerio.android.sdk.checkcompanion;

import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;

/**
 * Asks the gateway for the status of a reader by its serial number.
 */
public interface ICLCheckCompanionHandler {
    void doCheckCompanion(CLReaderCompanion readerCompanion);
}
