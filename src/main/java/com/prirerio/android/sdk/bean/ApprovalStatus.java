/*
 * Maps each numeric approval code to a fixed user-facing message, with lookups from an int or its
 * decimal string back to the constant. Codes are unique across constants, but many messages
 * repeat, so only the code or the constant name identifies a status. Both lookups scan values() in
 * declaration order, stop at the first match and return null when nothing matches, so every caller
 * must handle null.
 */
package com.prirerio.android.sdk.bean;

public enum ApprovalStatus implements Status {
    APPROVED(100, "Approved"),
    REVERSED(101, "Reversed"),
    VOIDED(102, "Voided"),
    PENDING_SIGNATURE(103, "Pending Signature"),
    /**
     * Declared before SETTLED (104), so ordinal and values() order do not follow code order; sort
     * by getCode() rather than by ordinal or compareTo when code order matters.
     */
    PENDING_TC_ADVICE(105, "Pending TC Advice"),
    SETTLED(104, "Settled"),
    NOT_ACCEPTED(120, "Not accepted"),
    PROCESSING_ERROR(199, "Processing Error"),
    PENDING(200, "Pending"),
    ISSUER_REFERRAL(201, "Do Not Honor"),
    ISSUER_REFERRAL_SPECIAL(202, "Do Not Honor"),
    ERROR_CALL_HELP_INVALID_MERCHANT(203, "IError. Please Call Merchant Hotline - SN"),
    ERROR_CALL_HELP_PICK_UP_CARD(204, "Card blocked"),
    DO_NOT_HONOR(205, "Do not honour"),

    ERROR_CALL_HELP(206, "Error. Please Call Merchant Hotline"),
    ERROR_CALL_HELP_PICK_UP_OTHER(207, "Error. Please Call Merchant Hotline"),
    ERROR_CALL_HELP_HONOUR_WITH_ID(208, "Error. Please Call Merchant Hotline"),
    HOST_TELLER_REJECT(209, "Rejected, Error Host"),
    PARTIAL_APPROVE(210, "Error. Please Call Merchant Hotline"),
    VIP_APPROVAL(211, "Error. Please Call Merchant Hotline "),
    ERROR_CALL_HELP_TR(212, "Error. Please Call Merchant Hotline - TR"),
    ERROR_CALL_HELP_AM(213, "Error. Please Call Merchant Hotline - AM"),
    ERROR_CALL_HELP_RE(214, "Error. Please Call Merchant Hotline - RE"),
    ERROR_CALL_HELP_II(215, "Error. Please Call Merchant Hotline - IS"),
    ERROR_CALL_HELP_CUSTOMER_CANCELLATION(217, "Error. Please Call Merchant Hotline"),
    ERROR_CALL_HELP_RE_ENTER(219, "Re-enter transaction"),
    ERROR_CALL_HELP_NO_ACTION_TAKEN(221, "No transaction"),
    ERROR_CALL_HELP_NT(225, "Error. Please Call Merchant Hotline - NT"),
    ERROR_CALL_HELP_FILE_TEMP_UNAVAIL(228, "Error. Please Call Merchant Hotline -TU"),
    ERROR_FORMAT_ERROR(230, "Error. Please Call Merchant Hotline - FE"),
    ERROR_BANK_NOT_SUPPORTED_BY_SWITCH(231, "Error. Please Call Merchant Hotline - NS"),
    ERROR_NO_CREDIT_ACC(239, "Error. Please Call Merchant Hotline"),
    ERROR_INVALID_FUNC(240, "Error. Please Call Merchant Hotline"),
    ERROR_CALL_HELP_PICK_UP_LOST_CARD(241, "Error. Please Call Merchant Hotline - LC"),
    ERROR_CALL_HELP_PICK_UP_STOLEN_CARD(243, "Error. Please Call Merchant Hotline - CC"),
    DECLINED(250, "Declined. Please contact merchant - DC"),
    INSUFFICIENT_FUND(251, "Insufficient Fund"),
    NO_CHEQUING_ACC(252, "No cheque acc"),
    NO_SAVING_ACC(253, "No saving acc"),
    EXPIRED_CARD(254, "Expired Card"),
    INCORRECT_PIN(255, "Incorrect PIN"),
    NO_CARD_RECORD(256, "No card record"),
    TRX_NOT_PERMITTED(257, "Error. Please Call Merchant Hotline"),
    INVALID_TRX(258, "Invalid transaction"),
    SUSPECTED_FRAUD(259, "Error. Please Call Merchant Hotline"),
    ACTIVITY_AMT_LIMIT_EXCEED(261, "Limit Exceeded"),
    RESTRICTED_CARD(262, "Error. Please Call Merchant Hotline"),
    SECURITY_VIOLATION(263, "Security violation"),
    TRANSACTION_NOT_FULFILL_AMT_REQUIRED(264, "Error. Please Call Merchant Hotline"),
    ACTIVITY_COUNT_LIMIT_EXCEED(265, "Error. Please Call Merchant Hotline"),
    RESPONSE_RECEIVED_LATE(268, "Error. Please Call Merchant Hotline"),
    CARD_ISSUER(270, "Error. Please Call Merchant Hotline"),
    PIN_NOT_CHANGED(271, "Error. Please Call Merchant Hotline"),
    PIN_RETRIED_EXCEEDED(275, "PIN tries exceed"),
    ERROR_CALL_HELP_DC(276, "Rejected, Error Host. Please Call Merchant - DC"),
    RECONCILE_ERROR(277, "Reconcile error"),
    TRANSACTION_NUMBER_NOT_FOUND(278, "Transaction number not found"),
    BATCH_ALREADY_OPEN(279, "Batch already open"),
    INVALID_DATE(280, "Bad batch number"),
    CRYTO_ERROR(281, "Error. Please Call Merchant Hotline"),
    INCORRECT_CVV_ICVV(282, "Error. Please Call Merchant Hotline"),
    UNABLE_VERIFY_PIN(283, "Error. Please Call Merchant Hotline"),
    INCORRECT_CVV(284, "Error. Please Call Merchant Hotline"),
    BATCH_NOT_FOUND(285, "Batch not found"),
    PIN_VALIDATION(286, "Error. Please Call Merchant Hotline"),
    PURCHASE_AMOUNT_NOT_ALLOWED(287, "Error. Please Call Merchant Hotline"),
    CRYTOGRAPHIC(288, "Error. Please Call Merchant Hotline"),
    BAD_TID(289, "Bad terminal ID"),
    ERROR_CALL_HELP_ISSUER_UNAVAIL(291, "Error. Please Call Merchant Hotline - NA"),
    ERROR_CALL_HELP_NO_DEST(292, "Error. Please Call Merchant Hotline"),
    ERROR_CALL_HELP_TRX_NOT_COMPLETE_VIOLATION_LAW(293, "Error. Please Call Merchant Hotline"),
    ERROR_CALL_HELP_DUPLICATED_TRX(294, "Error. Please Call Merchant Hotline - SQ"),
    ERROR_CALL_HELP_SE(296, "Error. Please Call Merchant Hotline - SE"),
    ERROR_WRONG_KEY_TLE(297, "Error. Please Call Merchant Hotline - LE"),
    ERROR_WRONG_BITMAP(298, "Error. Please Call Merchant Hotline - TD"),
    UNKNOWN_ERROR(299, "Unknown error / Declined. Please Call Merchant Hotline - UN"),
    UNPAID(300, "Unpaid"),
    /**
     * The trailing comma before the semicolon is legal Java and simply ends the constant list.
     */
    AUTHORIZING(301, "Authorizing"),;

    /**
     * Unique per constant; values run from 100 to 301 with gaps, such as 216, that belong to no
     * constant.
     */
    private final int code;
    /**
     * Not unique: for example 206, 207 and 208 all carry the same hotline message, so a message
     * cannot be mapped back to one status.
     */
    private final String message;

    ApprovalStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Gives the same text as String.valueOf(getCode()), e.g. "199" for PROCESSING_ERROR, which is
     * the form getApprovalCode matches against.
     */
    public String getCodeInStringFormat() {
        return Integer.toString(this.code);
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * Returns the constant name, e.g. "PENDING_TC_ADVICE", not the message.
     */
    @Override
    public String getName() {
        return this.name();
    }

    /**
     * Matches only the plain decimal form: "100" gives APPROVED, while "0100", " 100" or "abc"
     * give null, and null input gives null because equalsIgnoreCase(null) is false. Ignoring case
     * changes nothing for digits.
     */
    public static ApprovalStatus getApprovalCode(String data) {
        for (ApprovalStatus approvalStatus : ApprovalStatus.values()) {
            if (String.valueOf(approvalStatus.getCode()).equalsIgnoreCase(data)) {
                return approvalStatus;
            }
        }
        return null;
    }

    /**
     * Compares the field directly, with no string conversion; for example 104 returns SETTLED even
     * though it is declared after 105, and 216 returns null.
     */
    public static ApprovalStatus getStatus(int data) {
        for (ApprovalStatus status : ApprovalStatus.values()) {
            if (status.code == data)
                return status;
        }
        return null;
    }
}
