package com.prirerio.android.sdk.bean;

/**
 * The gateway's error (JSONServiceDTO "error"): a CLErrorStatus code, and for card payments the
 * host's 2-character response code and the issuer's EMV data (hex).
 */
public class JSONError {
    private int code;
    private String hostResponseCode;
    private String responseContainer;

    public int getCode() {
        return code;
    }

    public String getHostResponseCode() {
        return hostResponseCode;
    }

    public String getResponseContainer() {
        return responseContainer;
    }
}
