package com.prirerio.android.sdk.login;

import com.prirerio.android.sdk.CLMerchant;
import com.prirerio.android.sdk.CLResponse;

/**
 * Outcome of a login; carries the merchant on success.
 */
public class CLLoginResponse extends CLResponse {
    private CLMerchant merchant;

    public CLMerchant getMerchant() {
        return merchant;
    }

    public void setMerchant(CLMerchant merchant) {
        this.merchant = merchant;
    }
}
