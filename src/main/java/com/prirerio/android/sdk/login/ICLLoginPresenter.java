/*
 * Package-private login steps: user handshake with PIN, or aggregator login with keys.
 */
package com.prirerio.android.sdk.login;

interface ICLLoginPresenter {
    void doHandshake(String userId, String pin);

    void doLoginAggregator(String serverPublicKey, String clientPrivateKey, String mobileUserId, String aggregatorId);
}
