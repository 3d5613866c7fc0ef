package com.prirerio.android.sdk.payment.noncash;

/**
 * A transaction whose outcome is unknown, kept by CLPaymentFailedModel until it is reversed.
 * Reversal mode "S" is a payment (transactionId holds the request id), "V" a void.
 */
public class CLPaymentFailed {
    private long id;
    private String mobileUser;
    private String transactionId;
    private String reversalMode;
    private String billID;
    private String merchantTransactionID;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(String mobileUser) {
        this.mobileUser = mobileUser;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getReversalMode() {
        return reversalMode;
    }

    public void setReversalMode(String reversalMode) {
        this.reversalMode = reversalMode;
    }

    public String getBillID() {
        return billID;
    }

    public void setBillID(String billID) {
        this.billID = billID;
    }

    public String getMerchantTransactionID() {
        return merchantTransactionID;
    }

    public void setMerchantTransactionID(String merchantTransactionID) {
        this.merchantTransactionID = merchantTransactionID;
    }

    /** VOID for mode "V", else PAYMENT: derived, as no caller sets the type. */
    public String getTransactionType() {
        return ("V".equalsIgnoreCase(reversalMode) ? CLPaymentFailedModel.FailedTransactionType.VOID
                : CLPaymentFailedModel.FailedTransactionType.PAYMENT).toString();
    }
}
