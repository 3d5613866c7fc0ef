/*
 * Contract for sending the void of a transaction as the given user.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.model.CLUser;

interface ICLVoidPaymentPresenter {
    void doVoidPayment(CLUser user, String transId);
}
