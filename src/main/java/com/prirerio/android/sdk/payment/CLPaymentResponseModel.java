/*
 * Turns a gateway reply into a CLPaymentResponse for the payment requests. CLServiceModel calls
 * fill only on a reply without an error, after building the response with success set. fill copies
 * top-level ids and the bank's terminal ids first. Receipt fields come from transactionDetail only
 * when it is present. Presenters then add the message and may override type fields.
 */
package com.prirerio.android.sdk.payment;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.JSONTransaction;
import com.prirerio.android.sdk.util.CLDateUtil;

/**
 * Model of the payment requests (init, start, cash, confirm, TC advice, reversal). A success
 * response carries the reply's transaction: status from requestStatus, request id, and the
 * receipt fields of transactionDetail.
 */
public class CLPaymentResponseModel extends CLServiceModel<CLPaymentResponse> {

    public CLPaymentResponseModel(CLServiceCallback<JSONServiceDTO, CLPaymentResponse> callback) {
        super(callback);
    }

    @Override
    protected CLPaymentResponse newResponse() {
        return new CLPaymentResponse();
    }

    @Override
    protected void fill(JSONServiceDTO reply, CLPaymentResponse r) {
        // Top-level ids are copied unconditionally, so a missing id in the reply sets null here.
        r.setTransactionId(reply.getTransactionID());
        r.setTransactionRequestId(reply.getTransactionRequestID());
        // matches needs the whole string to be digits: "00" gives 0, while "APPROVED" or "" leaves
        // the status null. A digit string beyond int range, such as "3000000000", makes
        // Integer.valueOf throw NumberFormatException.
        if (reply.getRequestStatus() != null && reply.getRequestStatus().matches("\\d+")) {
            r.setTransactionStatus(Integer.valueOf(reply.getRequestStatus()));
        }
        // Without a bank setting in the reply, tid and mid stay null.
        if (reply.getBankSetting() != null) {
            r.setTid(reply.getBankSetting().getBankTID());
            r.setMid(reply.getBankSetting().getBankMID());
        }
        r.setTransDesc(reply.getItemDesc());
        JSONTransaction t = reply.getTransactionDetail();
        // With no transaction detail, every receipt field below stays null, but the ids, status,
        // tid, mid and description already set remain.
        if (t == null) {
            return;
        }
        if (t.getTransactionId() != null) {
            r.setTransactionId(t.getTransactionId());
        }
        r.setAmount(t.getAmountAuthorized());
        r.setCardNo(t.getMaskedPAN());
        r.setCardType(t.getCardType());
        r.setCardHolderName(t.getCardHolderName());
        r.setApprovalCode(t.getApprovalCode());
        r.setTraceNo(t.getTraceNo());
        r.setBatchNo(t.getBatchNo());
        r.setRefNo(t.getRREFNo());
        r.setInvoiceNo(t.getInvoiceNumber());
        r.setApplicationLabel(t.getApplicationLabel());
        r.setAIDICC(t.getAIDICC());
        r.setTerminalVerificationResults(t.getTerminalVerificationResults());
        r.setApplicationCryptogram(t.getApplicationCryptogram());
        r.setApprovedCurrencyCode(t.getApprovedCurrencyCode());
        r.setFooterReceiptBank(t.getFooterReceiptBank());
        r.setFooterReceiptMerchant(t.getFooterReceiptMerchant());
        r.setMerchantTransactionId(t.getMerchantTransactionId());
        r.setClientTransactionTimeZone(t.getClientTransactionTimeZone());
        // Goes through the String overload, so an unrecognised payment type becomes a null
        // transaction type rather than leaving it unset.
        if (t.getPaymentType() != null) {
            r.setTransactionType(t.getPaymentType());
        }
        // The whole reply, not just the detail, is handed to CLDateUtil, which returns display
        // date and time as elements 0 and 1.
        if (t.getTransactionDate() != null) {
            String[] date = CLDateUtil.getDisplayTransDate(reply);
            r.setTransDate(date[0]);
            r.setTransTime(date[1]);
        }
    }
}
