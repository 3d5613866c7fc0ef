/*
 * Mutable holder for the key material and ids that secure gateway requests; CLServiceModel passes
 * it to the request task's post for each request. It pairs a JCA KeyPair and an RSA public key
 * with a separate PrivateKey and string ids. It does not check which of them are filled.
 */
package com.prirerio.android.sdk.model;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * Key material of the gateway connection. Handshake mode: keyPair (client), rsaPublicKey (server),
 * clientId, secretKey. Aggregator mode: rsaPublicKey, clientPrivateKey, mobileUserId, aggregatorId.
 */
public class CLKeyJCE {
    /**
     * keyPair carries its own private key, separate from clientPrivateKey. Nothing here keeps the
     * two consistent, and each getter returns null for a field that was never set.
     */
    private KeyPair keyPair;
    private RSAPublicKey rsaPublicKey;
    private PrivateKey clientPrivateKey;
    private String mobileUserId;
    private String aggregatorId;
    private String clientId;
    /**
     * secretKey is held as a plain String rather than as a key object.
     */
    private String secretKey;

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public RSAPublicKey getRsaPublicKey() {
        return rsaPublicKey;
    }

    public void setRsaPublicKey(RSAPublicKey rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
    }

    public PrivateKey getClientPrivateKey() {
        return clientPrivateKey;
    }

    public void setClientPrivateKey(PrivateKey clientPrivateKey) {
        this.clientPrivateKey = clientPrivateKey;
    }

    public String getMobileUserId() {
        return mobileUserId;
    }

    public void setMobileUserId(String mobileUserId) {
        this.mobileUserId = mobileUserId;
    }

    public String getAggregatorId() {
        return aggregatorId;
    }

    public void setAggregatorId(String aggregatorId) {
        this.aggregatorId = aggregatorId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
