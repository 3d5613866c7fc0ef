package com.prirerio.android.sdk.managepassword;

/**
 * Asks the gateway to send the user a password reset by email (FORGOT_PASSWORD).
 */
public interface ICLManagePasswordHandler {
    void doChangePassword(String userName);
}
