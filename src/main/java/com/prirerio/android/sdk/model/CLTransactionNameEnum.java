/*
 * Names the kind of transaction; CLCashPresenter tags cash payments SALE.
 */
package com.prirerio.android.sdk.model;

public enum CLTransactionNameEnum {
    SALE, CARD_VER, COMPLETION, BILL
}
