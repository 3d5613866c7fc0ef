package com.prirerio.android.sdk.bean;

/**
 * Transaction states besides approval; same code space as ApprovalStatus.
 */
public enum GeneralStatus implements Status {
    VOIDED(102, "Voided"),
    PENDING_SIGNATURE(103, "Pending Signature"),
    PENDING_TC_ADVICE(105, "Pending TC Advice");

    private final int code;
    private final String message;

    GeneralStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Primitive, because callers compare it with == against an Integer. */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String getName() {
        return name();
    }
}
