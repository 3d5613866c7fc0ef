/*
 * Defines the state shared across the SDK, which CLApplicationState implements. It covers context,
 * session key, user, key, merchant, tokens and transaction details, plus a network check, the JSON
 * HTTP helper and a properties holder.
 */
package com.prirerio.android.sdk;

import android.content.Context;

import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.model.CLAWSS3Token;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.model.CLUser;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public interface ICLApplicationState {
    Context getCurrentContext();
    void setSessionKey(String sessionID);
    String getSessionKey();
    void setUser(CLUser user);
    CLUser getUser();
    boolean isNetworkConnected();
    void setKeyJCE(CLKeyJCE keyJCE);
    CLKeyJCE getKeyJCE();
    void setPaymentCapability(CLPaymentCapability paymentCapability);
    ICLJsonHttpUtil getJsonHttpUtil();
    /**
     * Like setPaymentCapability and setTransactionName, this setter has no matching getter here.
     * Callers can store the value but not read it back through this interface.
     */
    void setOAuthToken(String oAuthToken);
    CLPropertiesHolder getPropertyHolder();
    void setTransactionName(CLTransactionNameEnum transactionName);
    void setMerchant(CLMerchant merchant);
    CLMerchant getMerchant();
    void setTransactionType(TransactionType transactionType);
    TransactionType getTransactionType();
    void setAWSS3Token(CLAWSS3Token token);
    CLAWSS3Token getAWSS3Token();
}
