package com.prirerio.android.sdk.companion.printer;

/**
 * Companion object to bluetooth-printer. This object is a stored data that needs to another printer-like object
 * that wants to know the printer connected to the Android device.
 */
public class CLPrinterCompanion {
    /**
     * Name and address start as "" and the type starts as null.
     */
    private String printerName = "";
    private String printerBtAddress = "";
    /**
     * CLPrinterController uses this type as its lookup key. It must be BBPOS_SIMPLY_PRINTER or
     * BBPOS_PRINTER before the companion is passed there.
     */
    private CLPrinterTypeEnum printerTypeEnum;

    /**
     * @return the printer name.
     */
    public String getPrinterName() {
        return printerName;
    }

    /**
     * Set printer name.
     *
     * @param printerName parameter to initiate printer name.
     */
    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    /**
     * @return the printer bluetooth address.
     */
    public String getPrinterBtAddress() {
        return printerBtAddress;
    }

    /**
     * Set printer bluetooth address.
     *
     * @param printerBtAddress parameter to initiate printer bluetooth address.
     */
    public void setPrinterBtAddress(String printerBtAddress) {
        this.printerBtAddress = printerBtAddress;
    }

    /**
     * Returns null until setCLPrinterTypeEnum is called.
     */
    public CLPrinterTypeEnum getCLPrinterTypeEnum() {
        return printerTypeEnum;
    }

    public void setCLPrinterTypeEnum(CLPrinterTypeEnum printerTypeEnum) {
        this.printerTypeEnum = printerTypeEnum;
    }
}
