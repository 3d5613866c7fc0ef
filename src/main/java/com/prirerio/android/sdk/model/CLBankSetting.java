/*
 * Holds a bank's terminal and merchant ids, bank code and logo references with plain accessors and
 * no logic.
 */
package com.prirerio.android.sdk.model;

/**
 * The acquiring bank's terminal data and logos (DTO "bankSetting"); bLogo and bLForPrint are
 * resolved on the device.
 */
public class CLBankSetting {
    /**
     * bLogo is an int, unlike the string bankLogo, and can be set through setbLogo but has no
     * getter in this class.
     */
    private int bLogo;
    private String bLForPrint;
    private String bankLogo;
    private String bankLogoForPrint;
    /**
     * bankCode is the only one of the bank-supplied string fields that has a setter here;
     * bankLogo, bankLogoForPrint, bankTID and bankMID are read-only through this class.
     */
    private String bankCode;
    private String bankTID;
    private String bankMID;

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankLogoForPrint() {
        return bankLogoForPrint;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankTID() {
        return bankTID;
    }

    public String getBankMID() {
        return bankMID;
    }

    public void setbLogo(int bLogo) {
        this.bLogo = bLogo;
    }

    public String getbLForPrint() {
        return bLForPrint;
    }

    public void setbLForPrint(String bLForPrint) {
        this.bLForPrint = bLForPrint;
    }
}
