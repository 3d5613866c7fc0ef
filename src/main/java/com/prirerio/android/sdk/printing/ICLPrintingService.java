package com.prirerio.android.sdk.printing;

import com.prirerio.android.sdk.companion.printer.CLPrinterResponse;

/**
 * Listener for every printer outcome of ICLPrintingHandler.
 */
public interface ICLPrintingService {
    void onGetPrintingResponse(CLPrinterResponse response);
}
