/*
 * Holds one transaction read from the gateway's JSON: identifiers, status, amount, card and EMV
 * values, merchant address lines and receipt footers, void details, and a group of app-prefixed
 * fields. Every field has a getter and none has a setter, so Gson fills instances from the reply
 * and app code only reads them. Each JSON key must match the field name exactly, including case.
 * Apart from transactionStatus, every value is a string and passes through unparsed.
 */
package com.prirerio.android.sdk.bean;

/**
 * One transaction as the gateway sends it (JSONServiceDTO "transactionDetail"). Dates are
 * "yyyy-MM-dd HH:mm:ss" in the client's zone.
 */
public class JSONTransaction {
    private String transactionId;
    /**
     * A boxed Integer holding a status code such as GeneralStatus VOIDED (102) or
     * PENDING_SIGNATURE (103). Comparing it with == against an int code unboxes it, so a null
     * status throws NullPointerException.
     */
    private Integer transactionStatus;
    private String transactionDate;
    /**
     * The amount is text as sent. FormatterUtil.convertToIDRFormat takes a double, so the text
     * must be parsed first: for example "25000" parses to 25000.0 and formats as "Rp 25.000".
     */
    private String amountAuthorized;
    private String maskedPAN;
    private String cardHolderName;
    private String cardType;
    private String applicationLabel;
    private String approvalCode;
    /**
     * Same key name as JSONError's hostResponseCode, but read from the transaction detail, not
     * from the error object.
     */
    private String hostResponseCode;
    private String traceNo;
    private String batchNo;
    private String invoiceNumber;
    /**
     * RREFNo and AIDICC keep their capitals because Gson matches them to the JSON keys as written;
     * changing their case would leave them null after parsing.
     */
    private String RREFNo;
    private String AIDICC;
    private String applicationCryptogram;
    private String terminalVerificationResults;
    private String approvedCurrencyCode;
    private String clientTransactionTimeZone;
    private String merchantName;
    private String address1;
    private String address2;
    private String city;
    private String footerReceiptBank;
    private String footerReceiptMerchant;
    private String paymentType;
    private String merchantTransactionId;
    private String voidedDate;
    private String voidedBy;
    /**
     * The app-prefixed fields also arrive as strings, so appDiscountAmount is text, not a number;
     * any key missing from the reply leaves its field null.
     */
    private String appBankCode;
    private String appBankName;
    private String appBankRefId;
    private String appDiscountAmount;
    private String appLoyaltyName;
    private String appLoyaltyType;
    private String appStatus;

    public String getTransactionId() {
        return transactionId;
    }

    public Integer getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getAmountAuthorized() {
        return amountAuthorized;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getHostResponseCode() {
        return hostResponseCode;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getRREFNo() {
        return RREFNo;
    }

    public String getAIDICC() {
        return AIDICC;
    }

    public String getApplicationCryptogram() {
        return applicationCryptogram;
    }

    public String getTerminalVerificationResults() {
        return terminalVerificationResults;
    }

    public String getApprovedCurrencyCode() {
        return approvedCurrencyCode;
    }

    public String getClientTransactionTimeZone() {
        return clientTransactionTimeZone;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getFooterReceiptBank() {
        return footerReceiptBank;
    }

    public String getFooterReceiptMerchant() {
        return footerReceiptMerchant;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public String getVoidedDate() {
        return voidedDate;
    }

    public String getVoidedBy() {
        return voidedBy;
    }

    public String getAppBankCode() {
        return appBankCode;
    }

    public String getAppBankName() {
        return appBankName;
    }

    public String getAppBankRefId() {
        return appBankRefId;
    }

    public String getAppDiscountAmount() {
        return appDiscountAmount;
    }

    public String getAppLoyaltyName() {
        return appLoyaltyName;
    }

    public String getAppLoyaltyType() {
        return appLoyaltyType;
    }

    public String getAppStatus() {
        return appStatus;
    }
}
