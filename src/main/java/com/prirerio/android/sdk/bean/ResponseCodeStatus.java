package com.prirerio.android.sdk.bean;

/**
 * Failure codes the SDK reports for reader-side errors (same numbers as CLErrorStatus).
 */
public enum ResponseCodeStatus {
    APPLICATION_HOST_ERROR("8090"),
    SESSION_TIMED_OUT("2002");

    private final String code;

    ResponseCodeStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
