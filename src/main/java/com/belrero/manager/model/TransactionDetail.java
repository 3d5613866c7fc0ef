package com.belrero.manager.model;

/**
 * Receipt fields of a card payment, as strings from the SDK's payment response.
 */
public class TransactionDetail {
    private String ccNumber;
    private String typeOfcard;
    private String batch;
    private String code;
    private String date;
    private String time;
    private String TID;
    private String traceNo;
    private String amount;

    public String getCcNumber() { return ccNumber; }
    public void setCcNumber(String ccNumber) { this.ccNumber = ccNumber; }
    public String getTypeOfcard() { return typeOfcard; }
    public void setTypeOfcard(String typeOfcard) { this.typeOfcard = typeOfcard; }
    public String getBatch() { return batch; }
    public void setBatch(String batch) { this.batch = batch; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getTID() { return TID; }
    public void setTID(String TID) { this.TID = TID; }
    public String getTraceNo() { return traceNo; }
    public void setTraceNo(String traceNo) { this.traceNo = traceNo; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
}
