/*
 * Names the payment types and the label each one carries, with case-insensitive lookups from a
 * label back to the type. Most labels equal the constant name, but DIMOPAY uses "PAY BY QR" and
 * PRE_AUTH uses "PRE-AUTH", so lookups must be given labels, not constant names.
 */
package com.prirerio.android.sdk.bean;

public enum TransactionType {
    CASH("CASH"),
    CREDIT("CREDIT"),
    DEBIT("DEBIT"),
    ECOMM("ECOMM"),
    DIMOPAY("PAY BY QR"),
    INSTALLMENT("INSTALLMENT"),
    RECURRING("RECURRING"),
    PRIRERIO_LINK("PRIRERIO_LINK"),
    PRE_AUTH("PRE-AUTH"),
    OFFLINE("OFFLINE");

    private final String value;

    TransactionType(String transactionType) {
        this.value = transactionType;
    }

    public String getValue() {
        return value;
    }

    /**
     * Checks all ten labels in declaration order ignoring case, so "pre-auth" gives PRE_AUTH;
     * unknown input or null gives null rather than throwing.
     */
    public static TransactionType getTransactionType(String transactionType) {
        for (TransactionType type : TransactionType.values()) {
            if (type.value.equalsIgnoreCase(transactionType)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Recognises only CASH, CREDIT, DEBIT, PAY BY QR, INSTALLMENT, PRIRERIO_LINK and ECOMM; other
     * values, including RECURRING, PRE-AUTH and OFFLINE, give null. Null input throws
     * NullPointerException.
     */
    public static TransactionType getTransactionTypeByString(String transactionType) {
        return transactionType.equalsIgnoreCase(CASH.getValue()) ? TransactionType.CASH : transactionType.equalsIgnoreCase(CREDIT.getValue()) ? TransactionType.CREDIT
                : transactionType.equalsIgnoreCase(DEBIT.getValue()) ? TransactionType.DEBIT : transactionType.equalsIgnoreCase(DIMOPAY.getValue()) ? TransactionType.DIMOPAY
                        : transactionType.equalsIgnoreCase(INSTALLMENT.getValue()) ? TransactionType.INSTALLMENT : transactionType.equalsIgnoreCase(PRIRERIO_LINK.getValue())
                        ? TransactionType.PRIRERIO_LINK : transactionType.equalsIgnoreCase(ECOMM.getValue()) ? TransactionType.ECOMM : null;
    }

    /**
     * Produces text such as TransactionType{value='CASH'}, which neither lookup accepts; pass
     * getValue() instead when a label must round-trip.
     */
    @Override
    public String toString() {
        return "TransactionType{" +
                "value='" + value + '\'' +
                '}';
    }
}
