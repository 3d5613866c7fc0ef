/*
 * Holds one payment request as plain mutable properties: amount and description, transaction type
 * and verification mode, an image, the reader, location and time zone, the transaction name, and
 * the bill, merchant transaction and security identifiers. No setter validates its input, and any
 * field stays null until it is set. clone() gives a field-by-field copy of a request.
 */
package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.payment.location.LocationModel;

/**
 * One payment as the app asks for it; the handler adds reader, location and time zone.
 */
public class CLPayment implements Cloneable {
    /**
     * The amount is text, so its formatting and decimal separator pass on exactly as the caller
     * wrote them; nothing here parses or rounds it.
     */
    private String amount;
    private String description;
    private TransactionType transactionType;
    private CLVerificationMode verificationMode;
    private String image;
    /**
     * readerCompanion and locationModel are object references, so a clone points at the same
     * instances rather than at copies.
     */
    private CLReaderCompanion readerCompanion;
    private LocationModel locationModel;
    private String clientTimeZone;
    private CLTransactionNameEnum transactionNameEnum;
    private String billID;
    private String merchantTransactionID;
    private String securityType;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public CLVerificationMode getVerificationMode() {
        return verificationMode;
    }

    public void setVerificationMode(CLVerificationMode verificationMode) {
        this.verificationMode = verificationMode;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public CLReaderCompanion getReaderCompanion() {
        return readerCompanion;
    }

    public void setReaderCompanion(CLReaderCompanion readerCompanion) {
        this.readerCompanion = readerCompanion;
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    public String getClientTimeZone() {
        return clientTimeZone;
    }

    public void setClientTimeZone(String clientTimeZone) {
        this.clientTimeZone = clientTimeZone;
    }

    public CLTransactionNameEnum getTransactionNameEnum() {
        return transactionNameEnum;
    }

    public void setTransactionNameEnum(CLTransactionNameEnum transactionNameEnum) {
        this.transactionNameEnum = transactionNameEnum;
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

    public String getSecurityType() {
        return securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    /**
     * Object.clone makes a shallow copy. Strings are immutable, so sharing them is harmless, but
     * every non-String field refers to the same object in both copies, and a change made through
     * one is seen through the other. Because the class implements Cloneable, Object.clone does not
     * throw CloneNotSupportedException here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
