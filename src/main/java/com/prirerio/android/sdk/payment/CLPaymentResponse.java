/*
 * Flat, mutable record of one payment outcome; CLPaymentResponseModel fills it from a gateway
 * reply and presenters then add a message and type. Parceling turns the whole object into one Gson
 * JSON string, and CREATOR rebuilds it from that string. That string includes non-transient fields
 * inherited from CLResponse and the nested merchant and bank setting objects. Any field Gson can
 * see therefore survives an Intent, even without a getter or setter. By Gson's default, null
 * fields are left out of the JSON and come back null, and the transient image does not travel.
 */
package com.prirerio.android.sdk.payment;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.prirerio.android.sdk.CLMerchant;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.model.CLBankSetting;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;

/**
 * Result of a payment (also used for history items, void, receipts and printing). It travels in
 * Intents as a Parcel; the parcel carries the Gson form of every field except the item image.
 */
public class CLPaymentResponse extends CLResponse implements Parcelable, Cloneable {

    /**
     * errorMessage and errorCode are this class's own fields; the presenters shown put their text
     * through setMessage instead, so these stay null unless set directly.
     */
    private String errorMessage;
    private String errorCode;
    /**
     * CLPaymentResponseModel.fill sets this first from the reply's top-level transaction id, then
     * replaces it with the transaction detail's id when that id is non-null.
     */
    private String transactionId;
    /**
     * Amount is copied as text from the detail's amountAuthorized, with no parsing or formatting.
     */
    private String amount;
    /**
     * Filled from the detail's masked PAN.
     */
    private String cardNo;
    private String cardType;
    private String approvalCode;
    private String traceNo;
    private String batchNo;
    private String tid;
    private String mid;
    /**
     * transDate and transTime are the two halves of the array CLDateUtil.getDisplayTransDate
     * returns, set only when the detail carries a transaction date.
     */
    private String transDate;
    private String transTime;
    private String cardHolderName;
    /**
     * transDesc has a setter but no getter, so it is read back only through the Gson parcel form;
     * fill copies it from the reply's itemDesc.
     */
    private String transDesc;
    private String applicationLabel;
    /**
     * Two invoice fields exist: fill writes invoiceNo from the detail's invoice number, and
     * invoiceNumber is set only through its own setter. invoiceNo has no getter.
     */
    private String invoiceNo;
    private String invoiceNumber;
    /**
     * Filled from the detail's RREFNo.
     */
    private String refNo;
    /**
     * Upper-case names such as AIDICC and HPChecked become the JSON keys of the parcel string as
     * written; renaming a field changes its key.
     */
    private String AIDICC;
    private String terminalVerificationResults;
    private String applicationCryptogram;
    private String footerReceiptBank;
    private String footerReceiptMerchant;
    private String approvedCurrencyCode;
    private String appBankCode;
    private String appBankName;
    private String appBankRefId;
    private String appDiscountAmount;
    private String appLoyaltyName;
    private String appLoyaltyType;
    private String appStatus;
    private String qrCodeContent;
    private String voidedDate;
    private String voidedTime;
    private String voidedBy;
    private String clientTransactionTimeZone;
    private String merchantTransactionId;
    private String emailAddress;
    private String hpNo;
    private String rememberEmail;
    private String rememberMobileNo;
    private String signature;
    private String userName;
    /**
     * Boxed so that "not present" stays null rather than 0; fill copies it from the reply's
     * transactionRequestID.
     */
    private Long transactionRequestId;
    /**
     * Stays null unless the reply's requestStatus is all digits (see CLPaymentResponseModel.fill).
     */
    private Integer transactionStatus;
    /**
     * Set either from a TransactionType directly or through the String overload; CLCashPresenter
     * forces CASH after fill.
     */
    private TransactionType transactionType;
    private CLVerificationMode verificationMode;
    /**
     * Nested objects are serialized field by field by Gson inside the parcel string, so their
     * contents travel with this response.
     */
    private CLMerchant merchant;
    private CLBankSetting bankSetting;
    /**
     * CLCashPresenter sets SALE on cash success; nothing in fill sets it.
     */
    private CLTransactionNameEnum transactionNameEnum;
    /**
     * showRememberInput has a setter but no getter here; like the other primitive flags it
     * defaults to false and is always written to the parcel JSON.
     */
    private boolean showRememberInput;
    private boolean emailAddressChecked;
    private boolean HPChecked;
    private boolean hideLocation;
    /**
     * transient keeps the bitmap out of the Gson JSON, so a response rebuilt from a Parcel has a
     * null itemImage.
     */
    private transient Bitmap itemImage;

    /**
     * CREATOR's Gson.fromJson builds instances through this no-argument constructor before filling
     * the fields.
     */
    public CLPaymentResponse() {
    }

    /** Accepts the server's payment type text (e.g. "CASH"); unknown text gives null. */
    public void setTransactionType(String transactionType) {
        // Because two setTransactionType overloads exist, a call with a literal null does not
        // compile without a cast to pick one.
        this.transactionType = TransactionType.getTransactionType(transactionType);
    }

    /**
     * Returns null on any instance that came through a Parcel, since the image is not part of the
     * parcel string.
     */
    public Bitmap getItemImage() {
        return itemImage;
    }

    public void setItemImage(Bitmap itemImage) {
        this.itemImage = itemImage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    /**
     * Only writer of transDesc; there is no matching getter.
     */
    public void setTransDesc(String transDesc) {
        this.transDesc = transDesc;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    /**
     * Only writer of invoiceNo; getInvoiceNumber reads the other invoice field, not this one.
     */
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getAIDICC() {
        return AIDICC;
    }

    public void setAIDICC(String AIDICC) {
        this.AIDICC = AIDICC;
    }

    public String getTerminalVerificationResults() {
        return terminalVerificationResults;
    }

    public void setTerminalVerificationResults(String terminalVerificationResults) {
        this.terminalVerificationResults = terminalVerificationResults;
    }

    public String getApplicationCryptogram() {
        return applicationCryptogram;
    }

    public void setApplicationCryptogram(String applicationCryptogram) {
        this.applicationCryptogram = applicationCryptogram;
    }

    public String getFooterReceiptBank() {
        return footerReceiptBank;
    }

    public void setFooterReceiptBank(String footerReceiptBank) {
        this.footerReceiptBank = footerReceiptBank;
    }

    public String getFooterReceiptMerchant() {
        return footerReceiptMerchant;
    }

    public void setFooterReceiptMerchant(String footerReceiptMerchant) {
        this.footerReceiptMerchant = footerReceiptMerchant;
    }

    public String getApprovedCurrencyCode() {
        return approvedCurrencyCode;
    }

    public void setApprovedCurrencyCode(String approvedCurrencyCode) {
        this.approvedCurrencyCode = approvedCurrencyCode;
    }

    public String getAppBankCode() {
        return appBankCode;
    }

    public void setAppBankCode(String appBankCode) {
        this.appBankCode = appBankCode;
    }

    public String getAppBankName() {
        return appBankName;
    }

    public void setAppBankName(String appBankName) {
        this.appBankName = appBankName;
    }

    public String getAppBankRefId() {
        return appBankRefId;
    }

    public void setAppBankRefId(String appBankRefId) {
        this.appBankRefId = appBankRefId;
    }

    public String getAppDiscountAmount() {
        return appDiscountAmount;
    }

    public void setAppDiscountAmount(String appDiscountAmount) {
        this.appDiscountAmount = appDiscountAmount;
    }

    public String getAppLoyaltyName() {
        return appLoyaltyName;
    }

    public void setAppLoyaltyName(String appLoyaltyName) {
        this.appLoyaltyName = appLoyaltyName;
    }

    public String getAppLoyaltyType() {
        return appLoyaltyType;
    }

    public void setAppLoyaltyType(String appLoyaltyType) {
        this.appLoyaltyType = appLoyaltyType;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public String getQrCodeContent() {
        return qrCodeContent;
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    public String getVoidedDate() {
        return voidedDate;
    }

    public void setVoidedDate(String voidedDate) {
        this.voidedDate = voidedDate;
    }

    /**
     * voidedTime can be set but has no getter, unlike voidedDate.
     */
    public void setVoidedTime(String voidedTime) {
        this.voidedTime = voidedTime;
    }

    public String getVoidedBy() {
        return voidedBy;
    }

    public void setVoidedBy(String voidedBy) {
        this.voidedBy = voidedBy;
    }

    public String getClientTransactionTimeZone() {
        return clientTransactionTimeZone;
    }

    public void setClientTransactionTimeZone(String clientTransactionTimeZone) {
        this.clientTransactionTimeZone = clientTransactionTimeZone;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public void setMerchantTransactionId(String merchantTransactionId) {
        this.merchantTransactionId = merchantTransactionId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getHpNo() {
        return hpNo;
    }

    public void setHpNo(String hpNo) {
        this.hpNo = hpNo;
    }

    public String getRememberEmail() {
        return rememberEmail;
    }

    public void setRememberEmail(String rememberEmail) {
        this.rememberEmail = rememberEmail;
    }

    public String getRememberMobileNo() {
        return rememberMobileNo;
    }

    public void setRememberMobileNo(String rememberMobileNo) {
        this.rememberMobileNo = rememberMobileNo;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getTransactionRequestId() {
        return transactionRequestId;
    }

    public void setTransactionRequestId(Long transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }

    /**
     * Null when the reply's status was missing or not all digits; for "00" it is 0.
     */
    public Integer getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(Integer transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    /**
     * Used directly by CLCashPresenter to overwrite whatever fill derived from the reply's
     * paymentType.
     */
    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public CLVerificationMode getVerificationMode() {
        return verificationMode;
    }

    public void setVerificationMode(CLVerificationMode verificationMode) {
        this.verificationMode = verificationMode;
    }

    public CLMerchant getMerchant() {
        return merchant;
    }

    public void setMerchant(CLMerchant merchant) {
        this.merchant = merchant;
    }

    public CLBankSetting getBankSetting() {
        return bankSetting;
    }

    public void setBankSetting(CLBankSetting bankSetting) {
        this.bankSetting = bankSetting;
    }

    public CLTransactionNameEnum getTransactionNameEnum() {
        return transactionNameEnum;
    }

    public void setTransactionNameEnum(CLTransactionNameEnum transactionNameEnum) {
        this.transactionNameEnum = transactionNameEnum;
    }

    public void setShowRememberInput(boolean showRememberInput) {
        this.showRememberInput = showRememberInput;
    }

    public boolean isEmailAddressChecked() {
        return emailAddressChecked;
    }

    public void setEmailAddressChecked(boolean emailAddressChecked) {
        this.emailAddressChecked = emailAddressChecked;
    }

    public boolean isHPChecked() {
        return HPChecked;
    }

    public void setHPChecked(boolean HPChecked) {
        this.HPChecked = HPChecked;
    }

    public boolean isHideLocation() {
        return hideLocation;
    }

    public void setHideLocation(boolean hideLocation) {
        this.hideLocation = hideLocation;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are ignored; every call builds a new Gson and writes a single string, so the
        // reader must read exactly one string back.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Parcelable requires this public static CREATOR field for Intents and Bundles to rebuild the
     * object.
     */
    public static final Parcelable.Creator<CLPaymentResponse> CREATOR = new Parcelable.Creator<CLPaymentResponse>() {
        @Override
        public CLPaymentResponse createFromParcel(Parcel in) {
            // Reads the one string writeToParcel wrote; Gson.fromJson returns null for a null
            // string.
            return new Gson().fromJson(in.readString(), CLPaymentResponse.class);
        }

        @Override
        public CLPaymentResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new CLPaymentResponse[size];
        }
    };
}
