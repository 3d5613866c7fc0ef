/*
 * Carries both directions of a gateway call: app code fills request fields through setters, the
 * reply is parsed into the same class, and results are read through getters. JSONFactory's Gson
 * maps each field to a JSON key of exactly its name, so renaming a field changes the wire format
 * even if its accessors stay the same. Some fields have only a setter and are outbound data, some
 * have only a getter and come from replies, and the rest have both. Nested objects such as error,
 * merchant and transactionDetail stay null when a reply leaves them out.
 */
package com.prirerio.android.sdk.bean;

import com.prirerio.android.sdk.CLMerchant;
import com.prirerio.android.sdk.CLPaymentCapability;
import com.prirerio.android.sdk.model.CLAWSS3Token;
import com.prirerio.android.sdk.model.CLBankSetting;
import com.prirerio.android.sdk.model.CLDeviceTypeEnum;
import com.prirerio.android.sdk.payment.CLVerificationMode;

/**
 * Request and reply of every gateway service (JSON keys = field names). Numbers and flags are
 * boxed so unset ones are not sent.
 */
public class JSONServiceDTO {
    /**
     * No setter: the value arrives in a reply and is read through getoAuthToken, under the JSON
     * key "oAuthToken".
     */
    private String oAuthToken;
    /**
     * Held as text, not as a boolean. The setters convert with String.valueOf, so the JSON carries
     * a quoted "true" or "false", and a flag that is never set stays null and is left out.
     */
    private String rememberEmail;
    private String rememberMobileNo;
    /**
     * No getter: the service name is set on a request and is not read back through this class.
     */
    private String serviceName;
    private String userID;
    /**
     * Has a setter but no getter, so the PIN cannot be read back through the accessors once it is
     * set.
     */
    private String userPIN;
    private String sessionKey;
    private String pkXML;
    private PlatformTypeEnum platformTypeEnum;
    private String appVersionNo;
    private String versionNo;
    /**
     * clientID and clientSecret have only getters, so app code reads them from a reply and never
     * sets them.
     */
    private String clientID;
    private String clientSecret;
    /**
     * A reply without an "error" object leaves this null. JSONError's code is an int, so an error
     * object that has no code reads as 0.
     */
    private JSONError error;
    private CLAWSS3Token awss3Token;
    private CLPaymentCapability paymentCapability;
    private CLMerchant merchant;
    private CLBankSetting bankSetting;
    private JSONTransaction transactionDetail;
    private String transactionID;
    /**
     * A boxed Long, so a reply without the ID gives null, and unboxing that into a long throws
     * NullPointerException.
     */
    private Long transactionRequestID;
    /**
     * requestStatus and responseContainer have only getters and are filled from replies;
     * requestContainer below is outbound, with a setter only.
     */
    private String requestStatus;
    private String responseContainer;
    private String requestContainer;
    /**
     * device, hideLocation and helpMessageContent are set-only, so nothing in this class reads
     * them back.
     */
    private String device;
    private String email;
    private String mobileNo;
    private Boolean hideLocation;
    private String helpMessageContent;
    /**
     * Paging inputs for list requests. The getters return the boxed values, so unboxing an unset
     * one throws NullPointerException.
     */
    private Integer pagingNo;
    private Integer itemsPerPage;
    /**
     * Sent as a JSON array of strings; it has no getter, and a null array is left out of the
     * request.
     */
    private String[] searchString;
    private String itemDesc;
    private String itemImage;
    private String signatureImage;
    private String qrCodeContent;
    private String reversalMode;
    private String billID;
    private String securityType;
    private String merchantTransactionID;
    /**
     * The total is text, not a number, so it reaches the gateway exactly as set; this class does
     * no rounding or parsing.
     */
    private String totalAmount;
    private CLVerificationMode verificationMode;
    private TransactionType transactionType;
    private CLDeviceTypeEnum deviceTypeEnum;
    private String readerSerialNo;
    /**
     * The coordinates are strings, so their decimal format is whatever the caller produced.
     */
    private String altitude;
    private String longitude;
    private String latitude;
    private String clientTransactionTimeZone;
    /**
     * Set-only like device; nothing in this class reads it back.
     */
    private String userAdmin;

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserPIN(String userPIN) {
        this.userPIN = userPIN;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getPkXML() {
        return pkXML;
    }

    public void setPkXML(String pkXML) {
        this.pkXML = pkXML;
    }

    public void setPlatformTypeEnum(PlatformTypeEnum platformTypeEnum) {
        this.platformTypeEnum = platformTypeEnum;
    }

    public void setAppVersionNo(String appVersionNo) {
        this.appVersionNo = appVersionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getClientID() {
        return clientID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public JSONError getError() {
        return error;
    }

    public void setError(JSONError error) {
        this.error = error;
    }

    public CLAWSS3Token getAwss3Token() {
        return awss3Token;
    }

    public CLPaymentCapability getPaymentCapability() {
        return paymentCapability;
    }

    public void setPaymentCapability(CLPaymentCapability paymentCapability) {
        this.paymentCapability = paymentCapability;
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

    public JSONTransaction getTransactionDetail() {
        return transactionDetail;
    }

    public void setTransactionDetail(JSONTransaction transactionDetail) {
        this.transactionDetail = transactionDetail;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public Long getTransactionRequestID() {
        return transactionRequestID;
    }

    public void setTransactionRequestID(Long transactionRequestID) {
        this.transactionRequestID = transactionRequestID;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public String getResponseContainer() {
        return responseContainer;
    }

    public void setRequestContainer(String requestContainer) {
        this.requestContainer = requestContainer;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setHideLocation(Boolean hideLocation) {
        this.hideLocation = hideLocation;
    }

    public void setHelpMessageContent(String helpMessageContent) {
        this.helpMessageContent = helpMessageContent;
    }

    public Integer getPagingNo() {
        return pagingNo;
    }

    public void setPagingNo(Integer pagingNo) {
        this.pagingNo = pagingNo;
    }

    public Integer getItemsPerPage() {
        return itemsPerPage;
    }

    public void setItemsPerPage(Integer itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public void setSearchString(String[] searchString) {
        this.searchString = searchString;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getSignatureImage() {
        return signatureImage;
    }

    public void setSignatureImage(String signatureImage) {
        this.signatureImage = signatureImage;
    }

    public String getQrCodeContent() {
        return qrCodeContent;
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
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

    public String getSecurityType() {
        return securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public String getMerchantTransactionID() {
        return merchantTransactionID;
    }

    public void setMerchantTransactionID(String merchantTransactionID) {
        this.merchantTransactionID = merchantTransactionID;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public CLVerificationMode getVerificationMode() {
        return verificationMode;
    }

    public void setVerificationMode(CLVerificationMode verificationMode) {
        this.verificationMode = verificationMode;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public CLDeviceTypeEnum getDeviceTypeEnum() {
        return deviceTypeEnum;
    }

    public void setDeviceTypeEnum(CLDeviceTypeEnum deviceTypeEnum) {
        this.deviceTypeEnum = deviceTypeEnum;
    }

    public String getReaderSerialNo() {
        return readerSerialNo;
    }

    public void setReaderSerialNo(String readerSerialNo) {
        this.readerSerialNo = readerSerialNo;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getClientTransactionTimeZone() {
        return clientTransactionTimeZone;
    }

    public void setClientTransactionTimeZone(String clientTransactionTimeZone) {
        this.clientTransactionTimeZone = clientTransactionTimeZone;
    }

    public void setUserAdmin(String userAdmin) {
        this.userAdmin = userAdmin;
    }

    /**
     * The lower-case "o" follows the field name. Gson ignores accessor names, so this getter can
     * be renamed without changing the JSON, but the field cannot.
     */
    public String getoAuthToken() {
        return oAuthToken;
    }

    /** "true" or "false". */
    public String getRememberEmail() {
        return rememberEmail;
    }

    /**
     * Takes a primitive, so this setter cannot put the flag back to null; false is sent as the
     * text "false".
     */
    public void setRememberEmail(boolean rememberEmail) {
        this.rememberEmail = String.valueOf(rememberEmail);
    }

    /** "true" or "false". */
    public String getRememberMobileNo() {
        return rememberMobileNo;
    }

    public void setRememberMobileNo(boolean rememberMobileNo) {
        this.rememberMobileNo = String.valueOf(rememberMobileNo);
    }

    // SALES_HISTORY reply (one page of transactions and the totals of all matching ones)
    private Boolean hasMore;
    private Integer totalTransactionCount;
    /**
     * Gson builds this list from the reply's array. It stays null when the array is absent, so
     * iterating it then throws NullPointerException.
     */
    private java.util.List<JSONTransaction> transactionList;

    /**
     * Boxed, so a reply without hasMore gives null rather than false, and unboxing that null
     * throws NullPointerException.
     */
    public Boolean getHasMore() {
        return hasMore;
    }

    public Integer getTotalTransactionCount() {
        return totalTransactionCount;
    }

    public java.util.List<JSONTransaction> getTransactionList() {
        return transactionList;
    }

    // --- fields added by other owners go above this line ---
}
