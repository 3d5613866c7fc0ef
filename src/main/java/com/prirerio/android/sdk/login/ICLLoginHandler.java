package com.prirerio.android.sdk.login;

public interface ICLLoginHandler {
    /** Handshake, LOGIN and QUERY_LOGIN_PARAM; the outcome goes to ICLLoginService. */
    void doLogin(String username, String pin);

    /** AGGREGATOR_LOGIN with caller-supplied XML keys, then QUERY_LOGIN_PARAM. */
    void doLogin(String serverPublicKey, String clientPrivateKey, String mobileUserId, String aggregatorId);
}
