package com.prirerio.android.sdk.model;

/**
 * A mobile user: id and PIN (also used for the supervisor of a void).
 */
public class CLUser {
    private String userId;
    private String pin;

    public CLUser() {
    }

    public CLUser(String userId, String pin) {
        this.userId = userId;
        this.pin = pin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
