package com.prirerio.android.sdk.companion;

/**
 * This class contain a companion data to bluetooth-audio or bluetooth-printer. It contains companion name, bluetooth address, and serial number.
 */
public class CLCompanion {
    protected String companionName = "";
    protected String btAddress = "";
    protected String serialNumber = "";

    /**
     * @return the companion name.
     */
    public String getCompanionName() {
        return companionName;
    }

    /**
     * Set companion name.
     *
     * @param companionName parameter to initiate companion name.
     */
    public void setCompanionName(String companionName) {
        this.companionName = companionName;
    }

    /**
     * @return the companion bluetooth address.
     */
    public String getBtAddress() {
        return btAddress;
    }

    /**
     * Set companion bluetooth address.
     *
     * @param btAddress parameter to initiate companion bluetooth address.
     */
    public void setBtAddress(String btAddress) {
        this.btAddress = btAddress;
    }

    /**
     * @return the serial number of companion.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Set companion serial number.
     *
     * @param serialNumber parameter to initiate companion serial number.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an empty field shows as ''.
        return "CLCompanion{" +
                "companionName='" + companionName + '\'' +
                ", btAddress='" + btAddress + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
