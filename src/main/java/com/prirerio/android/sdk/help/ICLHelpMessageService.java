package com.prirerio.android.sdk.help;

/**
 * Implemented by the caller; receives every help message outcome.
 */
public interface ICLHelpMessageService {
    void onGetHelpResponse(CLHelpResponse response);
}
