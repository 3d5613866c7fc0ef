package com.prirerio.android.sdk.companion.printer;

import com.prirerio.android.sdk.CLResponse;

/**
 * Result of a printer connection or print job, delivered through ICLPrintingService.
 */
public class CLPrinterResponse extends CLResponse {
}
