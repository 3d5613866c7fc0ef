package com.prirerio.android.sdk.managepassword;

/**
 * Implemented by the caller; receives the password request outcomes.
 */
public interface ICLManagePasswordService {
    void onGetManagePasswordResponse(CLManagePasswordResponse response);
}
