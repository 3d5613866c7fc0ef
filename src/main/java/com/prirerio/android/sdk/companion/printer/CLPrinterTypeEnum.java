package com.prirerio.android.sdk.companion.printer;

/**
 * Printer kinds, chosen from the paired device name (CLDeviceUtil.getPrinterTypeEnum).
 */
public enum CLPrinterTypeEnum {
    BBPOS_SIMPLY_PRINTER,
    BBPOS_PRINTER
}
