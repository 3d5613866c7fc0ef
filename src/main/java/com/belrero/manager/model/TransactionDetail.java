/*
 * Write-only holder for one card payment's receipt values. Each value is set separately as a
 * string, with no parsing or checks. Any field that is never set stays null.
 */
package com.belrero.manager.model;

/**
 * Receipt fields of a card payment, as strings from the SDK's payment response.
 */
public class TransactionDetail {
    /**
     * The card number is stored exactly as passed in; no masking or formatting happens here.
     */
    private String ccNumber;
    private String typeOfcard;
    private String batch;
    private String code;
    private String date;
    private String time;
    private String TID;
    private String traceNo;
    /**
     * The amount is kept as text, so no rounding or number formatting happens here.
     */
    private String amount;

    public void setCcNumber(String ccNumber) {
        this.ccNumber = ccNumber;
    }

    public void setTypeOfcard(String typeOfcard) {
        this.typeOfcard = typeOfcard;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
