package com.prirerio.android.sdk.managepassword;

import com.prirerio.android.sdk.CLResponse;

/**
 * Result of a forgot/change password request.
 */
public class CLManagePasswordResponse extends CLResponse {
}
