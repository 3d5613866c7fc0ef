/*
 * Numbers the backend services from 0 to 36, each id equal to the constant's position in the list,
 * and exposes the id as an int or as a decimal string.
 */
package com.prirerio.android.sdk.bean;

public enum ServiceName {
    HANDSHAKE(0),
    LOGIN(1),
    LOGOUT(2),
    UPLOAD_FAILED_TRANSACTION(3),
    SALES_HISTORY(4),
    SALES_HISTORY_DETAIL(5),
    INIT_PAYMENT(6),
    PRE_START_PAYMENT(7),
    START_PAYMENT(8),
    START_PAYMENT_SIGNATURE(9),
    START_PAYMENT_DEMO(10),
    START_PAYMENT_CASH(11),
    CONFIRM_SIGNATURE(12),
    CONFIRM_PIN(13),
    SEND_RECEIPT(14),
    REVERSAL(15),
    CONFIRM_VOID(16),
    CREDIT_SETTLEMENT(17),
    TC_ADVICE(18),
    SETTLEMENT_INFO(19),
    CHECK_READER(20),
    ACTIVATION(21),
    HELP_MESSAGE(22),
    VOID_LIST(23),
    REVERSE_LIST(24),
    CHANGE_PASSWORD(25),
    FORGOT_PASSWORD(26),
    DOWNLOAD_LOGO(27),
    BILL_LIST(28),
    BILL_DETAIL(29),
    REQUEST_TOKEN(30),
    QUERY_LOGIN_PARAM(31),
    DIMO_CREATE_INVOICE(32),
    DIMO_CHECK_INVOICE(33),
    DIMO_CANCEL_INVOICE(34),
    INSTALLMENT(35),
    AGGREGATOR_LOGIN(36);

    /**
     * Uses no instance state: "CASH" gives "11", "CREDIT" or "DEBIT" gives "8", and anything else
     * gives null. The comparison is case-sensitive, so "cash" gives null, and a null argument
     * throws NullPointerException.
     */
    public String getServiceName(String transaction) {
        return transaction.equals(TransactionType.CASH.getValue()) ? START_PAYMENT_CASH.getDisplayValue()
                : (transaction.equals(TransactionType.CREDIT.getValue()) || transaction.equals(TransactionType.DEBIT.getValue()))
                ? START_PAYMENT.getDisplayValue()
                : null;
    }

    private final int serviceName;
    ServiceName(int serviceName) {
        this.serviceName = serviceName;
    }

    public int getValue() {
        return serviceName;
    }

    /**
     * Decimal form of the id, e.g. "20" for CHECK_READER.
     */
    public String getDisplayValue() {
        return String.valueOf(serviceName);
    }
}
