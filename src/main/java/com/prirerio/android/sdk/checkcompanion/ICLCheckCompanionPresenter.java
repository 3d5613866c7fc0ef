/*
 * Package-private entry point that starts a status check for a reader.
 */
package com.prirerio.android.sdk.checkcompanion;

import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;

interface ICLCheckCompanionPresenter {
    void doCheckCompanion(CLReaderCompanion readerCompanion);
}
