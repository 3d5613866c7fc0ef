package com.prirerio.android.sdk;

/**
 * Holds properties that will be used in the SDK.
 */
public class CLPropertiesHolder {

    /**
     * Returns web service host URL.
     */
    public String getHostUrl() {
        return System.getProperty("prirerio.gateway.url", "https://gateway.example/pgw/api/v1");
    }

    /**
     * Returns device platform in string.
     */
    public String getDevicePlatform() {
        return "Android";
    }

    /**
     * Returns the device name prefixes recognized during card reader pairing.
     */
    public String[] getReaderNamePrefixes() {
        // A new array is built on each call, so a caller changing it does not affect others.
        return new String[] {"null", "iCMP", "PP", "CP100S", "CP100P"};
    }

    /**
     * Returns the device name prefixes recognized during printer pairing.
     */
    public String[] getPrinterNamePrefixes() {
        return new String[] {"null", "AB", "DPP-2", "DPP-3", "FTP", "CP100P", "SIMPLYP"};
    }
}
