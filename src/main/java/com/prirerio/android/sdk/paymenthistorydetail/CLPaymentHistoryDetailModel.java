/*
 * Sends a sales-history-detail request through CLRequestObjectTask and turns the server's
 * JSONServiceDTO reply into a CLPaymentHistoryDetailResponse for the callback given at
 * construction. doProceedRequest posts the request object, and the task then reports back through
 * one of three overridden hooks: onSuccess, onUnauthorized or onFailed. On a reply without an
 * error object, onSuccess copies transaction, bank, date, void, wallet and contact fields into a
 * CLPaymentResponse, fills absent values with display placeholders, and nests it in the history
 * response. Each hook builds a fresh response and hands it to exactly one method of the callback.
 */
package com.prirerio.android.sdk.paymenthistorydetail;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLMerchant;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.JSONTransaction;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;
import com.prirerio.android.sdk.util.CLDateUtil;
import com.prirerio.android.sdk.util.CLStringUtil;
import com.google.common.base.Strings;

/**
 * Holds no request data of its own; each completed request overwrites the two response fields
 * below with newly built objects.
 */
class CLPaymentHistoryDetailModel extends CLBaseModel implements ICLServiceModel {

    /**
     * Receives every outcome of the request; the presenter in this package passes itself here.
     */
    private CLServiceCallback<JSONServiceDTO, CLPaymentHistoryDetailResponse>
            transHistoryServiceCallback;
    /**
     * Rebuilt in every hook, so it only reflects the latest reply.
     */
    private CLPaymentHistoryDetailResponse historyDetailResponse;
    /**
     * Only built on the success path without an error object, and then nested in
     * historyDetailResponse.
     */
    private CLPaymentResponse paymentResponse;

    CLPaymentHistoryDetailModel(CLServiceCallback<JSONServiceDTO, CLPaymentHistoryDetailResponse>
                                        transHistoryServiceCallback) {
        this.transHistoryServiceCallback = transHistoryServiceCallback;
    }

    @Override
    public void doProceedRequest(ICLJsonHttpUtil httpUtil, String sessionKey, String url,
                                 final JSONServiceDTO
                                         requestObject, CLKeyJCE keyJCE) {
        // The task is bound to the host url, and the post call at the end starts it with the HTTP
        // helper, request object, session key and key.
        new CLRequestObjectTask<JSONServiceDTO>(url) {
            @Override
            protected void onSuccess(JSONServiceDTO response) {
                //check error dto
                if (response.getError() != null) {
                    // A reply carrying an error object still arrived with an OK status, so the
                    // status is set to the OK value while success is false; the presenter turns
                    // the error code into a message.
                    historyDetailResponse = new CLPaymentHistoryDetailResponse();
                    historyDetailResponse.setSuccess(isFalse());
                    historyDetailResponse.setHttpStatusCode(okHttpStatus());
                    transHistoryServiceCallback.onServiceError(response, historyDetailResponse);
                } else {
                    historyDetailResponse = new CLPaymentHistoryDetailResponse();
                    historyDetailResponse.setSuccess(isTrue());
                    historyDetailResponse.setHttpStatusCode(okHttpStatus());
                    // The nested payment response mirrors the outer success flag and OK status.
                    paymentResponse = new CLPaymentResponse();
                    paymentResponse.setSuccess(isTrue());
                    paymentResponse.setHttpStatusCode(okHttpStatus());

                    //Push transaction result to payment response bean
                    JSONTransaction transactiondetail = response.getTransactionDetail();
                    // The transaction detail is dereferenced without a null check, so a reply
                    // without an error must include it.
                    paymentResponse.setTransactionId(transactiondetail.getTransactionId());
                    // A null or empty authorized amount becomes "0"; for example "" gives "0",
                    // while "12.50" is kept as is.
                    String amt = !Strings.isNullOrEmpty(transactiondetail.getAmountAuthorized())
                            ? transactiondetail.getAmountAuthorized() : "0";
                    paymentResponse.setAmount(amt);
                    paymentResponse.setCardNo(transactiondetail.getMaskedPAN());

                    // Missing text fields generally get "-", but application label, card type, app
                    // status and QR content get "" and amounts get "0", so each field's
                    // placeholder differs by design of this mapping.
                    String appCode = !Strings.isNullOrEmpty(transactiondetail.getApprovalCode())
                            ? transactiondetail.getApprovalCode() : "-";
                    paymentResponse.setApprovalCode(appCode);

                    String traceNo = !Strings.isNullOrEmpty(transactiondetail.getTraceNo())
                            ? transactiondetail.getTraceNo() : "-";
                    paymentResponse.setTraceNo(traceNo);

                    String cardHolderName = !Strings.isNullOrEmpty(transactiondetail.getCardHolderName())
                            ? transactiondetail.getCardHolderName() : "-";
                    paymentResponse.setCardHolderName(cardHolderName);
                    String batchNo = !Strings.isNullOrEmpty(transactiondetail.getBatchNo())
                            ? transactiondetail.getBatchNo() : "-";
                    paymentResponse.setBatchNo(batchNo);

                    // TID and MID are only null-checked, so an empty string passes through
                    // unchanged; with no bank setting at all, both become "-".
                    if (response.getBankSetting() != null) {
                        String tid = response.getBankSetting().getBankTID() != null ?
                                response.getBankSetting().getBankTID() : "-";
                        paymentResponse.setTid(tid);
                        String mid = response.getBankSetting().getBankMID() != null ?
                                response.getBankSetting().getBankMID() : "-";
                        paymentResponse.setMid(mid);
                    } else {
                        paymentResponse.setTid("-");
                        paymentResponse.setMid("-");
                    }


                    // The date helper returns a two-element array used as date at index 0 and time
                    // at index 1.
                    String[] displayTransDate = CLDateUtil.getDisplayTransDate(response);
                    paymentResponse.setTransDate(displayTransDate[0]);
                    paymentResponse.setTransTime(displayTransDate[1]);

                    String desc = !Strings.isNullOrEmpty(response.getItemDesc())
                            ? response.getItemDesc() : "-";
                    paymentResponse.setTransDesc(desc);

                    String appLabel = !Strings.isNullOrEmpty(transactiondetail.getApplicationLabel())
                            ? transactiondetail.getApplicationLabel() : "";
                    paymentResponse.setApplicationLabel(appLabel);

                    String cardType = !Strings.isNullOrEmpty(transactiondetail.getCardType())
                            ? transactiondetail.getCardType() : "";
                    paymentResponse.setCardType(cardType);

                    String invoiceNo = !Strings.isNullOrEmpty(transactiondetail.getInvoiceNumber())
                            ? transactiondetail.getInvoiceNumber() : "-";
                    paymentResponse.setInvoiceNo(invoiceNo);

                    // The verification mode is inferred solely from whether a signature image is
                    // present: present gives SIGNATURE, absent gives PIN.
                    if (response.getSignatureImage() != null) {
                        paymentResponse.setVerificationMode(CLVerificationMode.SIGNATURE);
                    } else {
                        paymentResponse.setVerificationMode(CLVerificationMode.PIN);
                    }

                    if (response.getSignatureImage() != null) {
                        // The signature is only set when an image exists, so it stays unset for
                        // PIN transactions.
                        paymentResponse.setSignature(CLStringUtil.resizedVector(response
                                .getSignatureImage(), 320f));
                    }

                    // Merchant name and address are copied raw, so nulls stay null here.
                    CLMerchant merchant = new CLMerchant();
                    merchant.setName(transactiondetail.getMerchantName());
                    merchant.setAddressFirst(transactiondetail.getAddress1());
                    merchant.setAddressSecond(transactiondetail.getAddress2());
                    merchant.setCity(transactiondetail.getCity());
                    paymentResponse.setMerchant(merchant);

                    String refNo = !Strings.isNullOrEmpty(transactiondetail.getRREFNo())
                            ? transactiondetail.getRREFNo() : "-";
                    paymentResponse.setRefNo(refNo);

                    // Status, AID and terminal verification results are copied without
                    // placeholders.
                    paymentResponse.setTransactionStatus(transactiondetail.getTransactionStatus());
                    paymentResponse.setAIDICC(transactiondetail.getAIDICC());
                    paymentResponse.setTerminalVerificationResults(transactiondetail
                            .getTerminalVerificationResults());
                    String appCgram = !Strings.isNullOrEmpty(transactiondetail
                            .getApplicationCryptogram()) ? transactiondetail
                            .getApplicationCryptogram() : "-";
                    paymentResponse.setApplicationCryptogram(appCgram);
                    // The receipt footers, payment type, currency code, email, mobile number and
                    // remember flags below are also copied without defaults.
                    String footerReceiptBank = transactiondetail.getFooterReceiptBank();
                    paymentResponse.setFooterReceiptBank(footerReceiptBank);

                    String footerReceiptMerchant = transactiondetail
                            .getFooterReceiptMerchant();
                    paymentResponse.setFooterReceiptMerchant(footerReceiptMerchant);

                    String paymentType = transactiondetail.getPaymentType();
                    paymentResponse.setTransactionType(paymentType);

                    // The timezone defaults to "+07:00" only when null; an empty string is kept.
                    String clientTransactionTimeZone = transactiondetail
                            .getClientTransactionTimeZone() != null ? transactiondetail
                            .getClientTransactionTimeZone() : "+07:00";
                    paymentResponse.setClientTransactionTimeZone(
                            clientTransactionTimeZone);

                    // getTransactionDetail() returns the same object held in transactiondetail.
                    String approvedCurrencyCode = response.getTransactionDetail()
                            .getApprovedCurrencyCode();
                    paymentResponse.setApprovedCurrencyCode(approvedCurrencyCode);

                    String emailAdd = response.getEmail();
                    paymentResponse.setEmailAddress(emailAdd);

                    String hpNo = response.getMobileNo();
                    paymentResponse.setHpNo(hpNo);

                    String rememberMobileNo = response.getRememberMobileNo();
                    paymentResponse.setRememberMobileNo(rememberMobileNo);

                    String rememberEmail = response.getRememberEmail();
                    paymentResponse.setRememberEmail(rememberEmail);

                    // Remember input starts as shown and is hidden only when the application label
                    // is non-empty and equals the CASH transaction type value.
                    paymentResponse.setShowRememberInput(true);

                    if (!Strings.isNullOrEmpty(response.getTransactionDetail()
                            .getApplicationLabel())) {
                        if (response.getTransactionDetail().getApplicationLabel().equals(
                                TransactionType.CASH.getValue())) {
                            paymentResponse.setShowRememberInput(false);
                        }
                    }

                    // Only a non-empty voided date is formatted into date and time; otherwise both
                    // are "-".
                    if (!Strings.isNullOrEmpty(response.getTransactionDetail()
                            .getVoidedDate())) {
                        String[] displayVoidedDate = CLDateUtil.getDisplayVoidedDate(response);
                        paymentResponse.setVoidedDate(displayVoidedDate[0]);
                        paymentResponse.setVoidedTime(displayVoidedDate[1]);
                    } else {
                        paymentResponse.setVoidedDate("-");
                        paymentResponse.setVoidedTime("-");
                    }

                    // A non-empty voided-by name is passed through capitalizeSentence; null or
                    // empty gives "-".
                    String voidedBy = !Strings.isNullOrEmpty(response.getTransactionDetail()
                            .getVoidedBy()) ? CLStringUtil.capitalizeSentence(response
                            .getTransactionDetail().getVoidedBy()) : "-";
                    paymentResponse.setVoidedBy(voidedBy);

                    String appBankCode = !Strings.isNullOrEmpty(response.getTransactionDetail().
                            getAppBankCode()) ? response.getTransactionDetail().
                            getAppBankCode() : "-";
                    paymentResponse.setAppBankCode(appBankCode);

                    String appBankName = !Strings.isNullOrEmpty(response.getTransactionDetail().
                            getAppBankName()) ? response.getTransactionDetail().
                            getAppBankName() : "-";
                    paymentResponse.setAppBankName(appBankName);

                    String appBankRefId = !Strings.isNullOrEmpty(response.getTransactionDetail().
                            getAppBankRefId()) ? response.getTransactionDetail().
                            getAppBankRefId() : "-";
                    paymentResponse.setAppBankRefId(appBankRefId);

                    // A missing discount defaults to "0", like the authorized amount.
                    String appDiscountAmount = !Strings.isNullOrEmpty(response.getTransactionDetail().
                            getAppDiscountAmount()) ? response.getTransactionDetail().
                            getAppDiscountAmount() : "0";
                    paymentResponse.setAppDiscountAmount(appDiscountAmount);

                    String appLoyaltyName = !Strings.isNullOrEmpty(response.getTransactionDetail().
                            getAppLoyaltyName()) ? response.getTransactionDetail().
                            getAppLoyaltyName() : "-";
                    paymentResponse.setAppLoyaltyName(appLoyaltyName);

                    String appLoyaltyType = !Strings.isNullOrEmpty(response.getTransactionDetail().
                            getAppLoyaltyType()) ? response.getTransactionDetail().
                            getAppLoyaltyType() : "-";
                    paymentResponse.setAppLoyaltyType(appLoyaltyType);

                    String appStatus = !Strings.isNullOrEmpty(response
                            .getTransactionDetail().getAppStatus()) ? response
                            .getTransactionDetail().getAppStatus() : "";
                    paymentResponse.setAppStatus(appStatus);

                    String qrCodeContent = !Strings.isNullOrEmpty(response.getQrCodeContent())
                            ? response.getQrCodeContent() : "";
                    paymentResponse.setQrCodeContent(qrCodeContent);

                    // invoiceNumber is filled from the transaction id, separate from invoiceNo,
                    // which came from the invoice number field.
                    String invoiceNumber = !Strings.isNullOrEmpty(response.getTransactionDetail().
                            getTransactionId()) ? response
                            .getTransactionDetail().getTransactionId() : "-";
                    paymentResponse.setInvoiceNumber(invoiceNumber);

                    String merchantTransactionId = !Strings.isNullOrEmpty(response
                            .getTransactionDetail()
                            .getMerchantTransactionId()) ? transactiondetail.getMerchantTransactionId() : "-";
                    paymentResponse.setMerchantTransactionId(merchantTransactionId);

                    // Attaching the payment response is what lets the presenter reach it through
                    // getPaymentResponse.
                    historyDetailResponse.setPaymentResponse(paymentResponse);

                    // The raw DTO is passed along so the presenter can update the session and read
                    // the bank setting and item image.
                    transHistoryServiceCallback.onServiceSuccess(response, historyDetailResponse);
                }
            }

            @Override
            protected void onUnauthorized(int httpStatusCode, JSONServiceDTO result) {
                // The HTTP status reported by the task is kept instead of the OK value.
                historyDetailResponse = new CLPaymentHistoryDetailResponse();
                historyDetailResponse.setSuccess(isFalse());
                historyDetailResponse.setHttpStatusCode(httpStatusCode);

                transHistoryServiceCallback.onServiceUnauthorized(historyDetailResponse);
            }

            @Override
            protected void onFailed(int httpStatusCode) {
                // No reply body is available here, so only the failure status is recorded.
                historyDetailResponse = new CLPaymentHistoryDetailResponse();
                historyDetailResponse.setSuccess(isFalse());
                historyDetailResponse.setHttpStatusCode(httpStatusCode);

                transHistoryServiceCallback.onServiceFailed(historyDetailResponse);
            }
        }.post(httpUtil, requestObject, sessionKey, keyJCE);
    }

}
