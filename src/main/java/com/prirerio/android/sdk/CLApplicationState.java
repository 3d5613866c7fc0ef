/*
 * Holds SDK-wide state as a single lazily created instance. It offers plain setters and getters
 * over session, user, merchant, token and transaction fields, plus the context, a network check
 * and a JSON HTTP helper built once. Creating it also installs a process-wide default cookie
 * handler.
 */
package com.prirerio.android.sdk;

import android.content.Context;

import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.model.CLAWSS3Token;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.model.CLUser;
import com.prirerio.android.sdk.service.CLJsonHttpUtil;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;
import com.prirerio.android.sdk.util.CLDeviceUtil;

import java.net.CookieHandler;
import java.net.CookieManager;

public class CLApplicationState implements ICLApplicationState {

    private Context context;
    private String sessionKey;
    /**
     * Created by the first getInstance call and kept for the life of the process, since nothing
     * here resets it.
     */
    private static CLApplicationState ourInstance;
    private String oAuthToken;

    private CLTransactionNameEnum transactionName;
    private TransactionType transactionType;
    private CLUser user;
    private CLKeyJCE keyJCE;
    private CLMerchant merchant;
    private CLAWSS3Token AWSS3Token;
    private CLPaymentCapability paymentCapability;

    private ICLJsonHttpUtil jsonHttpUtil;

    /**
     * Package-private. The first call's context is stored, and later calls return the same
     * instance and ignore their argument.
     */
    static CLApplicationState getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new CLApplicationState(context);
        }
        return ourInstance;
    }

    private CLApplicationState(Context context) {
        this.context = context;
        this.jsonHttpUtil = new CLJsonHttpUtil();
        // CookieHandler.setDefault replaces the JVM-wide handler. Any java.net HTTP code that
        // consults the default then keeps cookies in this manager's in-memory store, and by
        // default it accepts cookies only from the server that set them.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
    }

    @Override
    public Context getCurrentContext() {
        return this.context;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public String getSessionKey() {
        return this.sessionKey;
    }

    @Override
    public void setUser(CLUser user) {
        this.user = user;
    }

    @Override
    public CLUser getUser() {
        return this.user;
    }

    @Override
    public boolean isNetworkConnected(){
        return CLDeviceUtil.isNetworkAvailable(this.context);
    }

    @Override
    public void setKeyJCE(CLKeyJCE keyJCE) {
        this.keyJCE = keyJCE;
    }

    @Override
    public CLKeyJCE getKeyJCE() {
        return this.keyJCE;
    }

    @Override
    public void setPaymentCapability(CLPaymentCapability paymentCapability) {
        this.paymentCapability = paymentCapability;
    }

    @Override
    public ICLJsonHttpUtil getJsonHttpUtil() {
        return jsonHttpUtil;
    }

    @Override
    public void setOAuthToken(String oAuthToken) {
        this.oAuthToken = oAuthToken;
    }

    @Override
    public CLPropertiesHolder getPropertyHolder() {
        // Returns a fresh holder on each call; holders carry no state of their own.
        return new CLPropertiesHolder();
    }

    @Override
    public void setTransactionName(CLTransactionNameEnum transactionName) {
        this.transactionName = transactionName;
    }

    @Override
    public void setMerchant(CLMerchant merchant) {
        this.merchant = merchant;
    }

    @Override
    public CLMerchant getMerchant() {
        return merchant;
    }

    @Override
    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    @Override
    public TransactionType getTransactionType() {
        return this.transactionType;
    }

    @Override
    public void setAWSS3Token(CLAWSS3Token token) {
        this.AWSS3Token = token;
    }

    @Override
    public CLAWSS3Token getAWSS3Token() {
        return this.AWSS3Token;
    }
}
